/*
 * Label at a fixed position that becomes pressed on a key press and runs its action on the
 * following release. Menu reads pressed when painting.
 */
package unnamed;

public final class MenuItem implements KeyListener {

		String label;
		int x;
		int y;
		Action action;
		boolean pressed = false;
		Menu menu;

		public MenuItem(Menu menu, String label, int x, int y) {
			this.menu = menu;
			this.label = label;
			this.x = x;
			this.y = y;
		}

		public final void keyPressed(int keyCode) {
			this.pressed = true;
		}

		public final void keyReleased(int keyCode) {
			// A release without a press does nothing; pressed is cleared before the action runs.
			if (this.pressed) {
				this.pressed = false;
				if (this.action != null) {
					this.action.perform(this);
				}
			}
		}
	}
