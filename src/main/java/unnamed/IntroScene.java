/*
 * Splash scene: a gray background and frame 0 of the logo, shown for 120 updates or until a key is
 * released. The scene then recycles its nodes and the canvas shows the main menu.
 */
package unnamed;

import art.soft.GameContext;

public final class IntroScene extends Scene2 {

		public IntroScene(GameContext gameContext) {
			super(gameContext);
		}

		private int timer;

		public final void init() {
			// Counts update ticks; at zero the scene recycles its nodes and the canvas shows the
			// engine main menu.
			this.timer = 120;
			BackgroundLayer background = (BackgroundLayer) this.engine.obtainComponent(BackgroundLayer.class);
			this.addNode(background);
			background.setColor(0x777777);
			AnimatedSprite artSoftLogo = (AnimatedSprite) this.engine.obtainComponent(AnimatedSprite.class);
			artSoftLogo.attachTo(this.engine, this.engine.acquireImage("artsoft"));
			artSoftLogo.setPaused(false);
			artSoftLogo.setPosition(640, 480);
			artSoftLogo.setFrame(0);
			background.addChild(artSoftLogo);
		}

		public final void update() {
			// After dispose the node chain is empty, so super.update paints and updates nothing.
			if (this.timer <= 0) {
				this.dispose();
				this.engine.canvas.show(this.engine.mainMenu);
			} else {
				--this.timer;
			}
			super.update();
		}

		/**
		 * Any key release ends the countdown on the next update.
		 */
		public final void keyReleased(int x) {
			this.timer = 0;
		}
	}
