/*
 * Plays the shipped levels through the Emulator, stepping updates and then checking the pawn's
 * body, the level's camera and sectors, and pixels of fresh paints. Positions are in quarter
 * pixels: a screen coordinate is the position shifted right by 2 minus the sector's view offset
 * shifted the same way. Most tests start with play(0) for the bunny and settle() so that the body
 * lands first. They drive game actions with press, release and tap, and star and pound with
 * tapCode. A change of level shows up as which templates getTemplate finds, such as "crystal" or
 * "skin".
 */
package art.soft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import unnamed.Entity;
import unnamed.Level;
import unnamed.PackFile;
import unnamed.AnimationPlayer;
import unnamed.Sector;

/**
 * Playing the shipped levels: pawns, walking and landing, the camera and sectors, zones, gravity,
 * the pause menu and reloading.
 */
public class PlayTest {

	/** Tops of the ledge the pawns start over and of the ground (quarter pixels). */
	private static final int LEDGE = 160;
	/**
	 * 320 quarter pixels put the ground at 80 screen pixels, and LEDGE at 160 is 40 screen pixels.
	 */
	private static final int GROUND = 320;

	private Emulator emulator;

	@Before
	public void start() throws InterruptedException {
		emulator = new Emulator();
	}

	private void settle() {
		// Runs at most 200 updates and stops as soon as the body is grounded; it does not fail by
		// itself, so the assertions after it catch a body that never lands.
		for (int i = 0; i < 200 && !emulator.body().grounded; i++) {
			emulator.ticks(1);
		}
	}

	@Test
	public void bunnyAndKittyPlayStartWithTheirBodiesAndStatusBar() throws InterruptedException {
		emulator.play(0);
		Level level = emulator.level();
		assertSame(level.getTemplate("bunny"), emulator.body().animation);
		// Sector 0 is scrolled at half the camera speed, as the camera test shows, and sector 1 is
		// the play sector the Emulator searches.
		assertEquals(2, level.sectorsByIndex.length);
		emulator.ticks(1);
		Image image = emulator.paint();
		assertEquals(0x335577, Emulator.pixel(image, 170, 4));
		// Icon of pawn 0, and the red bar (10 health, doubled) in its black frame.
		assertEquals(0xFFFFFF, Emulator.pixel(image, 12, 8));
		assertEquals(0xFF0000, Emulator.pixel(image, 30, 13));
		assertEquals(0x000000, Emulator.pixel(image, 20 + 23, 9));

		// A second Emulator in the same test starts the kitty; only the icon's colour at (12, 8)
		// tells the two pawns apart.
		Emulator kitty = new Emulator();
		kitty.play(1);
		assertSame(kitty.level().getTemplate("kitty"), kitty.body().animation);
		kitty.ticks(1);
		assertEquals(0xFFAA33, Emulator.pixel(kitty.paint(), 12, 8));
	}

	@Test
	public void theBodyTurnsWalksFallsLandsAndWalksOff() {
		emulator.play(0);
		AnimationPlayer body = emulator.body();
		// Right after play the pawn is still in the air and settles onto the ledge.
		assertFalse(body.grounded);
		settle();
		assertEquals(LEDGE, body.posY);
		emulator.press(Canvas.LEFT);
		emulator.ticks(5);
		assertTrue(body.isFlipX());
		emulator.release(Canvas.LEFT);
		int x = body.posX;
		emulator.press(Canvas.RIGHT);
		emulator.ticks(10);
		assertFalse(body.isFlipX());
		assertTrue(body.posX > x);
		// Walks right for up to 100 more updates until the height leaves LEDGE, that is, until the
		// body walks off the ledge's edge.
		for (int i = 0; i < 100 && body.posY == LEDGE; i++) {
			emulator.ticks(1);
		}
		assertFalse(body.grounded);
		emulator.release(Canvas.RIGHT);
		settle();
		assertEquals(GROUND, body.posY);
	}

	/** The body's colour in a pixel 20 pixels above its feet. */
	private int above(AnimationPlayer body) {
		Sector sector = emulator.playSector();
		// For posY 160 and viewY 0 the row is 40 - 0 - 20 = 20; for posX -160 and viewX -352 the
		// column is -40 + 88 = 48.
		return Emulator.pixel(emulator.paint(), (body.posX >> 2) - (sector.viewX >> 2), (body.posY >> 2) - (sector.viewY >> 2) - 20);
	}

	@Test
	public void upDownAndFireChangeTheFrameAndGameKey5HoldsRootMotion() {
		emulator.play(0);
		settle();
		AnimationPlayer body = emulator.body();
		assertEquals(0xEEEEEE, above(body));
		// Holding DOWN changes the frame within one update, and the sampled pixel goes back after
		// the release. UP changes neither the pixel nor the height in that update.
		emulator.press(Canvas.DOWN);
		emulator.ticks(1);
		assertEquals(0x335577, above(body));
		emulator.release(Canvas.DOWN);
		emulator.ticks(1);
		assertEquals(0xEEEEEE, above(body));
		emulator.press(Canvas.UP);
		emulator.ticks(1);
		assertEquals(0xEEEEEE, above(body));
		assertEquals(LEDGE, body.posY);
		emulator.release(Canvas.UP);

		int x = body.posX;
		// Ten updates of GAME_A move the body more than 40 quarter pixels. After the release and
		// 20 more updates, x stays fixed for 10 more updates, so the motion has stopped.
		emulator.press(Canvas.GAME_A);
		emulator.ticks(10);
		assertTrue(body.posX > x + 40);
		emulator.release(Canvas.GAME_A);
		emulator.ticks(20);
		x = body.posX;
		emulator.ticks(10);
		assertEquals(x, body.posX);
	}

	@Test
	public void theCameraFollowsTheSectorsScrollAndCellsComeAndGo() {
		emulator.play(0);
		Level level = emulator.level();
		assertNull(emulator.find("skin"));
		assertNotNull(emulator.find("block"));
		// After walking to 900 the camera keeps cameraY 0. The play sector's view sits 352 left of
		// the camera, and sector 0 uses half the camera: for cameraX 600 the views are 248 and
		// -52.
		emulator.walkTo(900);
		AnimationPlayer body = emulator.body();
		assertTrue(level.cameraX > 500);
		assertTrue(Math.abs(body.posX - level.cameraX) < 100);
		assertEquals(0, level.cameraY);
		assertEquals(level.cameraX - 352, emulator.playSector().viewX);
		assertEquals((int) (level.cameraX * 0.5f) - 352, level.sectorsByIndex[0].viewX);
		// The skin's cell came into view; the block at -352 and the ledge left it.
		assertNotNull(emulator.find("skin"));
		// Actors left far behind are gone from the play sector's list.
		for (unnamed.Node n = emulator.playSector().actors; n != null; n = n.next) {
			assertTrue(((unnamed.Controller) n).posX > -100);
		}
		// The camera never goes back left.
		int camera = level.cameraX;
		// Holding left for 60 updates leaves the camera where it was, and the body stays at or
		// right of the view's left edge, camera - 352.
		emulator.press(Canvas.LEFT);
		emulator.ticks(60);
		assertEquals(camera, level.cameraX);
		assertTrue(body.posX >= camera - 352);
	}

	@Test
	public void theLastZoneLeadsToTheNextLevelKeepingTheItemAndBack() {
		emulator.play(0);
		emulator.walkTo(208);
		// At x 208 a GAME_B tap picks up the carrot.
		emulator.tap(Canvas.GAME_B);
		assertEquals("carrot", emulator.level().getCurrentPawn().heldItem.getObjectName());
		Entity carrot = emulator.level().getTemplate("carrot");
		emulator.press(Canvas.RIGHT);
		// Walks right for up to 1000 updates until the cave's "crystal" template exists. The
		// carrot Entity stays the same object across the level change, and the body uses the
		// carrying animation.
		for (int i = 0; i < 1000 && emulator.level().getTemplate("crystal") == null; i++) {
			emulator.ticks(1);
		}
		assertNotNull("in the cave", emulator.level().getTemplate("crystal"));
		assertNull(emulator.level().getTemplate("skin"));
		assertSame(carrot, emulator.level().getTemplate("carrot"));
		assertSame(carrot, emulator.level().getCurrentPawn().heldItem.entity);
		assertSame(emulator.level().getTemplate("bunny_carrot"), emulator.body().animation);
		// Held keys do not carry over to the new level's pawn.
		emulator.release(Canvas.RIGHT);
		// Walking right from the cave leads back to the first level, where the body starts at
		// -160.
		emulator.press(Canvas.RIGHT);
		for (int i = 0; i < 1000 && emulator.level().getTemplate("skin") == null; i++) {
			emulator.ticks(1);
		}
		assertNotNull("back at the start", emulator.level().getTemplate("skin"));
		assertEquals(-160, emulator.body().posX);
		// The new pawn holds it: used up, it goes back to its first state.
		emulator.release(Canvas.RIGHT);
		// Five updates of FIRE use up the item, so the pawn holds nothing and the body goes back
		// to the plain bunny animation.
		emulator.press(Canvas.FIRE);
		emulator.ticks(5);
		assertNull(emulator.level().getCurrentPawn().heldItem);
		assertSame(emulator.level().getTemplate("bunny"), emulator.body().animation);
	}

	@Test
	public void key8TurnsGravityOverAndBack() {
		emulator.play(0);
		settle();
		AnimationPlayer body = emulator.body();
		// Pound flips gravity: within 10 updates the body rises more than 20 above the ledge
		// (smaller posY is higher), and a second pound brings it back down onto the ledge.
		emulator.tapCode(Canvas.KEY_POUND);
		assertTrue(emulator.level().inverted);
		emulator.ticks(10);
		assertTrue(body.posY < LEDGE - 20);
		emulator.tapCode(Canvas.KEY_POUND);
		assertFalse(emulator.level().inverted);
		settle();
		assertEquals(LEDGE, body.posY);
	}

	@Test
	public void thePauseMenuStopsTheLevelAndRunsItsThreeItems() {
		emulator.play(0);
		emulator.walkTo(208);
		emulator.tap(Canvas.GAME_B);
		AnimationPlayer body = emulator.body();
		int x = body.posX;
		// Star opens the pause menu; while it is open, holding right does not move the body.
		emulator.tapCode(Canvas.KEY_STAR);
		emulator.press(Canvas.RIGHT);
		emulator.ticks(20);
		emulator.release(Canvas.RIGHT);
		assertEquals(x, body.posX);
		// The menu is painted over the level.
		Image image = emulator.paint();
		assertEquals(0x335577, Emulator.pixel(image, 170, 4));
		// "Продолжить"
		emulator.tap(Canvas.FIRE);
		emulator.press(Canvas.RIGHT);
		emulator.ticks(20);
		emulator.release(Canvas.RIGHT);
		assertTrue(body.posX > x);
		// "Уровень сначала" drops the item and starts again.
		Level level = emulator.level();
		Sector sector = level.sectorsByIndex[1];
		// The second item restarts the level: the item is dropped, the play Sector object is kept
		// and the body is back at -160.
		emulator.tapCode(Canvas.KEY_STAR);
		emulator.tap(Canvas.DOWN);
		emulator.tap(Canvas.FIRE);
		assertNull(level.getCurrentPawn().heldItem);
		assertSame(sector, level.sectorsByIndex[1]);
		assertEquals(-160, emulator.body().posX);
		// "В главное меню", then "Котик".
		emulator.tapCode(Canvas.KEY_STAR);
		emulator.tap(Canvas.DOWN);
		emulator.tap(Canvas.DOWN);
		emulator.tap(Canvas.FIRE);
		emulator.tap(Canvas.DOWN);
		emulator.tap(Canvas.FIRE);
		assertEquals(1, level.currentIndex);
		assertSame(level.getTemplate("kitty"), emulator.body().animation);
		emulator.ticks(5);
		assertTrue(emulator.body().posY > -40);
	}

	@Test
	public void reloadingKeepsWhatIsUsedAndReleasesTheRest() {
		emulator.play(0);
		Level level = emulator.level();
		Entity bunny = level.getTemplate("bunny");
		Sector sector = level.sectorsByIndex[0];
		PackFile skin = emulator.game.acquireImage("skin");
		// The count is 2: this acquire plus the level's own hold. After this test's release, the
		// restart keeps the bunny template, sector 0 and the skin's count of 1.
		assertEquals(2, skin.refCount);
		emulator.game.releaseImage("skin");
		level.restartLevel();
		assertSame(bunny, level.getTemplate("bunny"));
		assertSame(sector, level.sectorsByIndex[0]);
		assertEquals(1, skin.refCount);
		// Going to the cave keeps the bunny template but drops the skin to 0, so acquiring "skin"
		// afterwards reads a new PackFile.
		level.loadPrevLevel();
		assertSame(bunny, level.getTemplate("bunny"));
		assertEquals(0, skin.refCount);
		// The cave's new pack is read once; its count is its holders'.
		PackFile deco = emulator.game.acquireImage("deco");
		assertEquals(2, deco.refCount);
		assertNotSame(skin, emulator.game.acquireImage("skin"));
		// A template without a link has nothing to release.
		Entity.load(emulator.game, "unlinked_block").release();
		// Detached and attached again at the start, the level is read anew.
		level.loadPrevLevel();
		level.detach(emulator.game);
		level.attach(emulator.game);
		emulator.ticks(1);
		assertNotNull(emulator.find("block"));
	}
}
