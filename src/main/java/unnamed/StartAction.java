package unnamed;

import art.soft.GameContext;

final class StartAction implements Action {

		private final GameContext engine;

		StartAction(Menu menu, GameContext gameContext) {
			this.engine = gameContext;
		}

		public final void perform(MenuItem item) {
			// Restarts the current level through the engine's level object.
			this.engine.level.restartLevel();
		}
	}
