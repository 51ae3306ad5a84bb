/*
 * Builds its scene only once: a background holding the Menu and frame 1 of the logo. It registers
 * itself as the engine's mainMenu and the Menu as engine.menu and as its key listener. Every init
 * resets the menu to page 0 and sets the selector's value to 0.
 */
package unnamed;

import art.soft.GameContext;

public final class MainMenuScene extends Scene2 {

		private boolean initialized = false;

		public MainMenuScene(GameContext gameContext) {
			super(gameContext);
		}

		public final void init() {
			// The guard lets later shows reuse the nodes built the first time.
			if (!this.initialized) {
				this.engine.mainMenu = this;
				BackgroundLayer background = (BackgroundLayer) this.engine.obtainComponent(BackgroundLayer.class);
				this.addNode(background);
				Menu menu = new Menu();
				this.engine.menu = menu;
				menu.init(this.engine);
				this.setListener(menu);
				// The logo is added after the menu, so it sits at the head of the child list and
				// is painted under the menu.
				background.addChild(menu);
				background.setColor(0x777777);
				AnimatedSprite logo = (AnimatedSprite) this.engine.obtainComponent(AnimatedSprite.class);
				logo.attachTo(this.engine, this.engine.acquireImage("artsoft"));
				logo.setPaused(false);
				logo.setPosition(640, 480);
				logo.setFrame(1);
				background.addChild(logo);
				this.initialized = true;
			}

			this.engine.menu.showPage(0);
			this.engine.menu.selector.setValue(0);
		}
	}
