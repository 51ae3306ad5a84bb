package unnamed;

import art.soft.GameContext;

final class OptionsAction implements Action {

		private final GameContext engine;

		OptionsAction(Menu menu, GameContext gameContext) {
			this.engine = gameContext;
		}

		public final void perform(MenuItem item) {
			// Shows the scene MainMenuScene registered as the engine main menu.
			this.engine.canvas.show(this.engine.mainMenu);
		}
	}
