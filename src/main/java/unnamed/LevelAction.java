package unnamed;

import art.soft.GameContext;

final class LevelAction implements Action {

		private final GameContext engine;
		private final Menu menu;

		LevelAction(Menu menu, GameContext gameContext) {
			this.menu = menu;
			this.engine = gameContext;
		}

		public final void perform(MenuItem item) {
			// Leaves the menu on the game page, closes the pause overlay, then loads the next level.
			this.menu.showPage(1);
			this.engine.playState.closeOverlay();
			this.engine.level.loadNextLevel();
		}
	}
