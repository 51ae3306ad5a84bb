/*
 * Menu action that ends the application through Runtime.exit.
 */
package unnamed;

final class ExitAction implements Action {

		ExitAction(Menu menu) {
		}

		public final void perform(MenuItem item) {
			Runtime.getRuntime().exit(0);
		}
	}
