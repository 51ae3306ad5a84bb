/*
 * Drives the front end through an Emulator whose loop is stopped, so each test steps the updates
 * itself and checks what the intro and main menu show by reading pixels from a fresh paint. Menu
 * state is read by colour alone: menu() samples the three item rows and gives one letter per row,
 * so "WCC" means the first item is highlighted. Keys go straight to the canvas handlers through
 * press, release and tap. Which scene runs is read by reflection, and the exit test runs main in a
 * child JVM so that the program's exit does not end the test run. The last tests check the
 * GameContext's component pool, its sprites and the counted image packs.
 */
package art.soft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import unnamed.AnimatedSprite;
import unnamed.BackgroundLayer;
import unnamed.IntroScene;
import unnamed.PackFile;

/**
 * The front end: intro, main menu, its keys, and the engine's pools and key codes.
 */
public class FrontEndTest {

	/**
	 * Compared with Emulator.pixel, which masks off alpha, so these are plain 24-bit RGB values.
	 */
	private static final int GREY = 0x777777;
	private static final int WHITE = 0xFFFFFF;
	private static final int CYAN = 0x00FFFF;
	private static final int YELLOW = 0xFFFF00;

	/**
	 * Built anew in start before every test, so each test begins from the intro.
	 */
	private Emulator emulator;

	@Before
	public void start() throws InterruptedException {
		emulator = new Emulator();
	}

	/** Whether the colour stands anywhere in the text row of the menu item with that baseline. */
	private static boolean rowHas(Image image, int baseline, int colour) {
		// Scans from 16 above to 4 below the baseline, clipped at the image's bottom, across x 20
		// to 155, and returns on the first match; for baseline 218 that is y 202 to 222.
		for (int y = baseline - 16; y <= baseline + 4 && y < image.getHeight(); y++) {
			for (int x = 20; x < 156; x++) {
				if (Emulator.pixel(image, x, y) == colour) {
					return true;
				}
			}
		}
		return false;
	}

	/** Item colours from top to bottom: W white, C cyan, Y yellow. */
	private String menu() {
		Image image = emulator.paint();
		StringBuffer colours = new StringBuffer();
		// Baselines 170, 194 and 218 give the three item rows, 24 apart. Yellow is tested before
		// white and white before cyan, so each row reports the first of those colours it holds, or
		// '-' if it holds none.
		for (int baseline = 170; baseline <= 218; baseline += 24) {
			colours.append(rowHas(image, baseline, YELLOW) ? 'Y' : rowHas(image, baseline, WHITE) ? 'W' : rowHas(image, baseline, CYAN) ? 'C' : '-');
		}
		return colours.toString();
	}

	@Test
	public void startsWithTheIntroLogoOnGrey() {
		Image image = emulator.paint();
		assertEquals(GREY, Emulator.pixel(image, 2, 2));
		// Group 0 of the logo: x 72-168 of the 240-wide layout, y 86-134.
		assertEquals(0xDDDDDD, Emulator.pixel(image, 88, 110));
		assertEquals("---", menu());
	}

	@Test
	public void introLeavesForTheMenuOnAKeyRelease() {
		// Holding a key for 5 updates keeps the intro on screen, so only the release leaves it.
		emulator.press(Canvas.LEFT);
		emulator.ticks(5);
		assertEquals(0xDDDDDD, Emulator.pixel(emulator.paint(), 88, 110));
		emulator.release(Canvas.LEFT);
		emulator.ticks(1);
		Image image = emulator.paint();
		// Group 1 of the logo above the items, the first item highlighted.
		assertEquals(0xCCCC99, Emulator.pixel(image, 88, 56));
		assertEquals(GREY, Emulator.pixel(image, 88, 110));
		assertEquals("WCC", menu());
	}

	@Test
	public void introLeavesForTheMenuByItselfAfter120Updates() {
		// A fresh intro: the loop may have run a few updates before the test stopped it.
		emulator.canvas.show(new IntroScene(emulator.game));
		// 120 updates still show the intro and the 121st shows the menu, which pins the limit
		// exactly.
		emulator.ticks(120);
		assertEquals("---", menu());
		emulator.ticks(1);
		assertEquals("WCC", menu());
	}

	@Test
	public void upAndDownMoveTheHighlightAndStopAtTheEnds() {
		// The first tap leaves the intro. UP on the top item and a second DOWN on the bottom item
		// both leave the highlight where it was.
		emulator.tap(Canvas.FIRE);
		emulator.tap(Canvas.UP);
		assertEquals("WCC", menu());
		emulator.tap(Canvas.DOWN);
		assertEquals("CWC", menu());
		emulator.tap(Canvas.DOWN);
		emulator.tap(Canvas.DOWN);
		assertEquals("CCW", menu());
		emulator.tap(Canvas.UP);
		assertEquals("CWC", menu());
	}

	@Test
	public void firePressShowsTheItemPressedAndItsReleaseRunsIt() {
		emulator.tap(Canvas.FIRE);
		emulator.tap(Canvas.DOWN);
		// Pressing without releasing marks the middle item yellow for one update, but no scene
		// changes yet.
		emulator.press(Canvas.FIRE);
		emulator.ticks(1);
		assertEquals("CYC", menu());
		assertNotSame(emulator.game.playState, currentScene());
		// No update runs between the release and the check, so the release handler itself switches
		// to the play scene.
		emulator.release(Canvas.FIRE);
		// "Котик" plays as pawn 1.
		assertSame(emulator.game.playState, currentScene());
		assertEquals(1, emulator.game.level.currentIndex);
	}

	@Test
	public void movingAwayClearsThePressSoTheReleaseRunsNothing() {
		emulator.tap(Canvas.FIRE);
		// The press lands on the first item; moving down before the release leaves the second item
		// highlighted and unpressed, so the release starts nothing.
		emulator.press(Canvas.FIRE);
		emulator.tap(Canvas.DOWN);
		emulator.release(Canvas.FIRE);
		emulator.ticks(1);
		assertEquals("CWC", menu());
		assertNotSame(emulator.game.playState, currentScene());
	}

	@Test
	public void exitEndsTheProgram() throws Exception {
		// The child JVM needs the test and game classes, so it takes the class path surefire sets
		// and falls back to java.class.path. It must finish within 60 seconds with exit code 0,
		// which main reaches only through the program's own exit.
		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		Process child = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true", "-cp", classPath, FrontEndTest.class.getName())
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		assertTrue(child.waitFor(60, java.util.concurrent.TimeUnit.SECONDS));
		assertEquals(0, child.exitValue());
	}

	/** The child of exitEndsTheProgram: runs "Выход"; exits with 3 if the program goes on. */
	public static void main(String[] args) throws Exception {
		// Fire leaves the intro, two DOWNs reach the third item and fire runs it; if control still
		// comes back here, exit code 3 fails the parent test.
		Emulator emulator = new Emulator();
		emulator.tap(Canvas.FIRE);
		emulator.tap(Canvas.DOWN);
		emulator.tap(Canvas.DOWN);
		emulator.tap(Canvas.FIRE);
		System.exit(3);
	}

	private Object currentScene() {
		try {
			// The scene field is not accessible from here; any reflection failure becomes an
			// AssertionError so that the test fails.
			java.lang.reflect.Field field = GameCanvas.class.getDeclaredField("scene");
			field.setAccessible(true);
			return field.get(emulator.canvas);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void keysTurnIntoTheScenesCodes() {
		GameCanvas canvas = emulator.canvas;
		// The array index is the expected code: UP 0, DOWN 1, LEFT 2, RIGHT 3, FIRE 4, GAME_A 5,
		// GAME_B 6.
		int[] actions = {Canvas.UP, Canvas.DOWN, Canvas.LEFT, Canvas.RIGHT, Canvas.FIRE, Canvas.GAME_A, Canvas.GAME_B};
		for (int code = 0; code < actions.length; code++) {
			assertEquals(code, canvas.toCode(canvas.getKeyCode(actions[code])));
		}
		assertEquals(7, canvas.toCode(Canvas.KEY_STAR));
		assertEquals(8, canvas.toCode(Canvas.KEY_POUND));
		// A soft key opens the pause menu; a key no scene reads gives -1.
		assertEquals(7, canvas.toCode(-6));
		assertEquals(-1, canvas.toCode(Canvas.KEY_NUM0));
	}

	@Test
	public void recycledComponentsAreReusedAndDetached() {
		GameContext game = emulator.game;
		AnimatedSprite sprite = (AnimatedSprite) game.obtainComponent(AnimatedSprite.class);
		sprite.attachTo(game, game.acquireImage("artsoft"));
		BackgroundLayer layer = (BackgroundLayer) game.obtainComponent(BackgroundLayer.class);
		layer.addChild(sprite);
		// Recycling the layer also recycles the sprite added to it.
		game.recycleComponents(layer);
		// The layer's detach recycled its child, whose animator went back to the free list.
		assertNull(sprite.animator);
		// Each request hands back the recycled object of that class, and layer.engine still points
		// at the game afterwards. A second sprite request gives a different object, so a recycled
		// instance is handed out only once.
		assertSame(sprite, game.obtainComponent(AnimatedSprite.class));
		assertSame(layer, game.obtainComponent(BackgroundLayer.class));
		assertSame(layer.engine, game);
		assertFalse(sprite == game.obtainComponent(AnimatedSprite.class));
	}

	@Test
	public void imagePacksAreCountedAndReadAgainOnlyAfterTheLastRelease() {
		GameContext game = emulator.game;
		// Counts here go 1, 2, 1, 2, 1 and 0. Up to that point the same PackFile comes back each
		// time; once the count is 0, acquiring reads a new object that starts at count 1.
		PackFile hud = game.acquireImage("hud");
		assertSame(hud, game.acquireImage("hud"));
		assertEquals(2, hud.refCount);
		game.releaseImage("hud");
		assertSame(hud, game.acquireImage("hud"));
		game.releaseImage("hud");
		game.releaseImage("hud");
		assertEquals(0, hud.refCount);
		PackFile again = game.acquireImage("hud");
		assertNotSame(hud, again);
		assertEquals(1, again.refCount);
		assertTrue(game.obtainSprite() != game.obtainSprite());
	}
}
