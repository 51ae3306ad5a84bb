/*
 * Holds two pages of MenuItems. Page 0 has two SetDifficultyAction items and an exit item; page 1
 * has a resume item, a LevelAction item and an item that shows the main menu. Key 0 moves the
 * selection up and key 1 moves it down. Keys 4 to 6 go to the selected item, which runs its action
 * on release. init must run before paint or any key handling.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import art.soft.GameContext;

public final class Menu extends Node implements KeyListener {

		public GameContext engine;
		private MenuItem[] items;
		private int selectedIndex;
		public final SetValueAction selector = new SetValueAction(0);
		private MenuItem[][] pages;

		/**
		 * Only indexes 0 and 1 exist. Showing a page also resets the selection to its first item.
		 */
		public final void showPage(int index) {
			this.items = this.pages[index];
			this.selectedIndex = 0;
		}
		private static final String[] rootLabels = {"Зайчик", "Котик", "Выход"};
		private static final String[] gameLabels = {"Продолжить", "Уровень сначала", "В главное меню"};

		public final void init(GameContext ctx) {
			this.engine = ctx;
			this.pages = new MenuItem[2][];
			// The labels sit at x 120 and y 170, 194 and 218.
			pages[0] = createItems(rootLabels, 120, 170, 24);
			pages[0][0].action = new SetDifficultyAction(0);
			pages[0][1].action = new SetDifficultyAction(1);
			pages[0][2].action = new ExitAction(this);
			pages[1] = createItems(gameLabels, 120, 170, 24);
			pages[1][0].action = new StartAction(this, ctx);
			pages[1][1].action = new LevelAction(this, ctx);
			pages[1][2].action = new OptionsAction(this, ctx);
		}

		private MenuItem[] createItems(String[] labels, int x, int y, int spacing) {
			MenuItem[] items = new MenuItem[labels.length];
			for (int i = 0; i < items.length; i++) {
				items[i] = new MenuItem(this, labels[i], x, y);
				y += spacing;
			}
			return items;
		}

		public final void attach(GameContext gameContext) {
			this.engine = gameContext;
			this.selectedIndex = 0;
		}

		public final boolean update() {
			return false;
		}

		public final void paint(Graphics g) {
			// A pressed item is drawn in yellow; otherwise the highlighted item is white and the
			// others are cyan.
			for (int i = 0; i < this.items.length; ++i) {
				MenuItem button = this.items[i];
				boolean highlighted = i == this.selectedIndex;
				if (button.pressed) {
					g.setColor(0xFFFF00);
					// A pressed label shifts 2 pixels down and right.
					g.drawString(button.label, button.x + 2, button.y + 2, Graphics.HCENTER | Graphics.BASELINE);
				} else {
					g.setColor(highlighted ? 0xFFFFFF : 0xFFFF);
					g.drawString(button.label, button.x, button.y, Graphics.HCENTER | Graphics.BASELINE);
				}
			}
		}

		/**
		 * After detach, paint and key handling fail until init runs again.
		 */
		public final void detach(GameContext gameContext) {
			this.items = null;
			this.pages = null;
		}

		/**
		 * Leaving an item clears its pressed flag, so a later release does not fire its action.
		 * The selection stops at either end of the page.
		 */
		public final void keyPressed(int keyCode) {
			if (keyCode == 0) {
				this.items[this.selectedIndex].pressed = false;
				if (this.selectedIndex > 0) {
					--this.selectedIndex;
				}
			}
			if (keyCode == 1) {
				this.items[this.selectedIndex].pressed = false;
				if (this.selectedIndex + 1 < this.items.length) {
					++this.selectedIndex;
				}
			}

			if (keyCode == 4 || keyCode == 5 || keyCode == 6) {
				this.items[this.selectedIndex].keyPressed(keyCode);
			}
		}

		/**
		 * The release goes to whichever item is selected now; that item acts only if it was
		 * pressed.
		 */
		public final void keyReleased(int keyCode) {
			if (keyCode == 4 || keyCode == 5 || keyCode == 6) {
				this.items[this.selectedIndex].keyReleased(keyCode);
			}
		}
	}
