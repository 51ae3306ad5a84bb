package art.soft;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.Scene2;

/**
 * Full-screen canvas: updates and paints the current scene about 20 times a second and turns
 * keys into the codes the scenes read: 0 up, 1 down, 2 left, 3 right, 4 fire, 5 and 6 the game
 * keys, 7 the pause menu, 8 the gravity key.
 */
public final class GameCanvas extends Canvas implements Runnable {

		public int width;
		public int height;

		/**
		 * The size in quarter pixels, the unit of positions.
		 */
		public int viewWidth;
		public int viewHeight;

		volatile boolean running = true;

		private Scene2 scene;

		GameCanvas() {
			setFullScreenMode(true);
			sizeChanged(getWidth(), getHeight());
		}

		protected final void sizeChanged(int w, int h) {
			this.width = w;
			this.height = h;
			this.viewWidth = w << 2;
			this.viewHeight = h << 2;
		}

		/**
		 * Inits the scene and makes it current.
		 */
		public final synchronized void show(Scene2 scene) {
			scene.init();
			this.scene = scene;
		}

		public final void run() {
			while (this.running) {
				long start = System.currentTimeMillis();
				tick();
				repaint();
				serviceRepaints();
				long rest = 50 - (System.currentTimeMillis() - start);
				try {
					Thread.sleep(rest > 0 ? rest : 1);
				} catch (InterruptedException e) {
					return;
				}
			}
		}

		/**
		 * One update of the current scene, under the lock that paint and the keys take.
		 */
		final synchronized void tick() {
			this.scene.update();
		}

		protected final synchronized void paint(Graphics g) {
			this.scene.paint(g);
		}

		protected final synchronized void keyPressed(int keyCode) {
			int code = toCode(keyCode);
			if (code >= 0) {
				this.scene.keyPressed(code);
			}
		}

		protected final synchronized void keyReleased(int keyCode) {
			int code = toCode(keyCode);
			if (code >= 0) {
				this.scene.keyReleased(code);
			}
		}

		/**
		 * The scene code of a key, or -1 for a key no scene reads. Soft keys open the pause menu.
		 */
		final int toCode(int keyCode) {
			if (keyCode == KEY_STAR) {
				return 7;
			}
			if (keyCode == KEY_POUND) {
				return 8;
			}
			int action = 0;
			try {
				action = getGameAction(keyCode);
			} catch (IllegalArgumentException e) {
			}
			switch (action) {
			case UP:
				return 0;
			case DOWN:
				return 1;
			case LEFT:
				return 2;
			case RIGHT:
				return 3;
			case FIRE:
				return 4;
			case GAME_A:
				return 5;
			case GAME_B:
				return 6;
			}
			return keyCode < 0 ? 7 : -1;
		}
	}
