/*
 * Stores its index in level.currentIndex and switches the canvas to playState. Menu gives index 0
 * and 1 to the first two root items.
 */
package unnamed;

import art.soft.GameContext;

public final class SetDifficultyAction implements Action {

		private final int pawnIndex;

		public SetDifficultyAction(int pawnIndex) {
			this.pawnIndex = pawnIndex;
		}

		public final void perform(MenuItem item) {
			GameContext engine = item.menu.engine;
			engine.level.currentIndex = this.pawnIndex;
			engine.canvas.show(engine.playState);
		}
	}
