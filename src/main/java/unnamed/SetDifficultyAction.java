package unnamed;

import art.soft.GameContext;

public final class SetDifficultyAction implements Action {

		private final int difficulty;

		public SetDifficultyAction(int difficulty) {
			this.difficulty = difficulty;
		}

		public final void perform(MenuItem item) {
			GameContext engine;
			(engine = item.menu.engine).level.currentIndex = this.difficulty;
			engine.canvas.show(engine.playState);
		}
	}
