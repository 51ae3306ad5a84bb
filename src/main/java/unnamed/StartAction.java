package unnamed;

import art.soft.GameContext;

final class StartAction implements Action {

		private final GameContext engine;

		StartAction(Menu menu, GameContext gameContext) {
			this.engine = gameContext;
		}

		public final void perform(MenuItem item) {
			// Closes the pause overlay, so the level plays on.
			this.engine.playState.closeOverlay();
		}
	}
