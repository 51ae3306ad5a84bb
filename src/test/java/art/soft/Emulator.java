package art.soft;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.Controller;
import unnamed.Entity;
import unnamed.Level;
import unnamed.Node;
import unnamed.AnimationPlayer;
import unnamed.Sector;

/**
 * Starts the game as the emulator starts it (headless, the system class loader), then stops its
 * loop so that a test steps the updates itself.
 */
final class Emulator {

	final GameContext game;
	final GameCanvas canvas;

	Emulator() throws InterruptedException {
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] {"--appclassloader", "system", GameContext.class.getName()});
		GameContext started = null;
		for (int i = 0; i < 100 && !((started = (GameContext) MIDletBridge.getCurrentMIDlet()) != null && started.canvas != null); i++) {
			Thread.sleep(50);
		}
		game = started;
		canvas = game.canvas;
		canvas.running = false;
		Thread.sleep(300);
	}

	void ticks(int count) {
		for (int i = 0; i < count; i++) {
			canvas.tick();
		}
	}

	void press(int gameAction) {
		canvas.keyPressed(canvas.getKeyCode(gameAction));
	}

	void release(int gameAction) {
		canvas.keyReleased(canvas.getKeyCode(gameAction));
	}

	/** Presses and releases a key, with one update between. */
	void tap(int gameAction) {
		press(gameAction);
		ticks(1);
		release(gameAction);
		ticks(1);
	}

	void tapCode(int keyCode) {
		canvas.keyPressed(keyCode);
		ticks(1);
		canvas.keyReleased(keyCode);
		ticks(1);
	}

	/** The current scene painted on an image of the canvas's size. */
	Image paint() {
		Image image = Image.createImage(canvas.width, canvas.height);
		Graphics g = image.getGraphics();
		canvas.paint(g);
		return image;
	}

	static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	Level level() {
		return game.level;
	}

	AnimationPlayer body() {
		return game.level.getCurrentPawn().body;
	}

	Sector playSector() {
		return game.level.sectorsByIndex[1];
	}

	/** The first actor of the play sector made from the template (for an animation player, its AnimationSet). */
	Controller find(String template) {
		Entity def = game.level.getTemplate(template);
		for (Node n = playSector().actors; n != null; n = n.next) {
			Controller actor = (Controller) n;
			if (actor.entity == def || (actor instanceof AnimationPlayer && ((AnimationPlayer) actor).animation == def)) {
				return actor;
			}
		}
		return null;
	}

	/** Holds left or right until the body stands within 8 of x, then lets it slow down. */
	void walkTo(int x) {
		int key = body().posX < x ? Canvas.RIGHT : Canvas.LEFT;
		press(key);
		for (int i = 0; i < 1000 && Math.abs(body().posX - x) > 8; i++) {
			ticks(1);
		}
		release(key);
		ticks(15);
	}

	/** From the intro through the main menu into the level as pawn 0 or 1. */
	void play(int pawn) {
		tap(Canvas.FIRE);
		ticks(1);
		for (int i = 0; i < pawn; i++) {
			tap(Canvas.DOWN);
		}
		tap(Canvas.FIRE);
	}
}
