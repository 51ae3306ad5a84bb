package unnamed;

/**
	 * Switches the item's menu to the stored page index.
	 */
	public final class SetValueAction implements Action {

		private int value = 0;

		public SetValueAction(int value) {
			this.value = value;
		}

		public final void setValue(int value) {
			this.value = value;
		}

		public final void perform(MenuItem item) {
			// Page index comes from the constructor or setValue; MainMenuScene sets it to 0.
			item.menu.showPage(this.value);
		}
	}
