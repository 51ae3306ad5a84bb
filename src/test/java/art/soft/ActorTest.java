/*
 * Tests for actor behaviour run on an emulator that plays level 0 afresh before each test. Each
 * test drives input with press, release and tap, advances time with ticks, and then checks the
 * pawn, its body and the sector's actor list. Two helpers let a test place templates in the play
 * sector by hand and find actors in a sector by walking its linked list.
 */
package art.soft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

import unnamed.Controller;
import unnamed.Entity;
import unnamed.Level;
import unnamed.Pawn;
import unnamed.Creature;
import unnamed.Body;
import unnamed.AnimationPlayer;
import unnamed.Consumable;
import unnamed.Sector;

/**
 * The actors of the shipped start level: items, skin, hitboxes and deaths, the shot, the
 * ShovelElf, decorations, bodies, the keyframe actor, the sound and the generator.
 */
public class ActorTest {

	/**
	 * Spawns use this y, and a crate that has landed is expected to sit at it.
	 */
	private static final int GROUND = 320;

	private Emulator emulator;
	private Level level;

	/**
	 * Runs before every test, so no test sees actors, held items or damage left by another.
	 */
	@Before
	public void start() throws InterruptedException {
		emulator = new Emulator();
		emulator.play(0);
		level = emulator.level();
	}

	/**
	 * The end template is null, so actors placed this way drop nothing when they die, unlike cells
	 * spawned by Sector.update, which pass the cell's end template.
	 */
	private Controller spawn(String template, int x, int y) {
		return level.getTemplate(template).spawn(emulator.game, emulator.playSector(), x, y, null);
	}

	/**
	 * Compares by identity along the next links, so an actor that Sector.update or a pickup has
	 * unlinked is reported as absent even if the object is still alive.
	 */
	private boolean inSector(Sector sector, Controller actor) {
		for (unnamed.Node n = sector.actors; n != null; n = n.next) {
			if (n == actor) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void theItemIsTakenUsedUpAndPutBack() throws IOException {
		Pawn pawn = level.getCurrentPawn();
		emulator.walkTo(208);
		Controller carrot = emulator.find("carrot");
		emulator.tap(Canvas.GAME_B);
		assertSame(carrot, pawn.heldItem);
		// Pawn.clearFlag unlinks an accepting actor from the sector, so the held carrot must no
		// longer be in the list.
		assertFalse(inSector(emulator.playSector(), carrot));
		assertSame(level.getTemplate("bunny_carrot"), emulator.body().animation);
		assertEquals(3, pawn.heldItem.getCount());
		// The status bar shows its icon.
		assertEquals(0xFF6600, Emulator.pixel(emulator.paint(), 19, 18));
		// Released away from actors, it goes back into the sector under the pawn.
		emulator.walkTo(400);
		// Nothing overlaps the body here, so the release goes to dropItem, which puts the carrot
		// at the body's position and plays the first state.
		emulator.tap(Canvas.GAME_B);
		assertNull(pawn.heldItem);
		assertTrue(inSector(emulator.playSector(), carrot));
		assertEquals(emulator.body().posX, carrot.posX);
		assertSame(level.getTemplate("bunny"), emulator.body().animation);
		// A second one of the same kind adds its count to the held one.
		emulator.tap(Canvas.GAME_B);
		spawn("carrot", emulator.body().posX, GROUND);
		emulator.tap(Canvas.GAME_B);
		assertSame(carrot, pawn.heldItem);
		assertEquals(6, pawn.heldItem.getCount());
		// Striking uses it up; at zero the pawn is back in its first state.
		emulator.press(Canvas.FIRE);
		// Bounded to ten ticks, so a carrot that is never used up fails the assertion instead of
		// hanging the test.
		for (int i = 0; i < 10 && pawn.heldItem != null; i++) {
			emulator.ticks(1);
		}
		assertNull(pawn.heldItem);
		assertSame(level.getTemplate("bunny"), emulator.body().animation);
		// A pawn whose states end in an empty entry (65535) takes a held item over.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream record = new DataOutputStream(bytes);
		// The record follows Pawn.load's read order: start x and y, sector index, three flags,
		// state count, then one unsigned short template id per state.
		record.writeInt(-160);
		record.writeInt(-40);
		record.write(new byte[] {1, 1, 0, 1, 3, 0, 1, 0, 2, (byte) 0xFF, (byte) 0xFF});
		record.writeUTF("hud");
		// These bytes fill statusX and statusY as shorts, statusFrame as a byte and barScale as an
		// unsigned short.
		record.write(new byte[] {0, 40, 0, 60, 0, 0, 3});
		Pawn next = new Pawn();
		next.load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), emulator.game);
		// Set before activate, so activate looks up a state by the item's object name; findState
		// skips the null entry that 65535 gives.
		next.heldItem = (Consumable) spawn("carrot", 0, GROUND);
		next.activate(emulator.game);
		assertSame(level.getTemplate("bunny_carrot"), next.body.animation);
	}

	@Test
	public void theSkinSwapsTheBodysTextureAndStays() {
		emulator.walkTo(548);
		Controller skin = emulator.find("skin");
		emulator.tap(Canvas.GAME_B);
		// Skin.attach always returns false, so the skin stays linked in the sector and the pawn
		// holds nothing afterwards.
		assertSame(emulator.game.acquireImage("skin"), emulator.body().animation.textures[0]);
		assertNull(level.getCurrentPawn().heldItem);
		assertTrue(inSector(emulator.playSector(), skin));
		emulator.press(Canvas.RIGHT);
		emulator.ticks(10);
		Sector sector = emulator.playSector();
		AnimationPlayer body = emulator.body();
		// The sample point mirrors Sector.paint, which shifts by a quarter of the view origin, and
		// then moves 10 pixels above the body's scaled position.
		int colour = Emulator.pixel(emulator.paint(), (body.posX >> 2) - (sector.viewX >> 2), (body.posY >> 2) - (sector.viewY >> 2) - 10);
		assertTrue(colour == 0x66CC66 || colour == (0x66CC66 ^ 0x202020));
		// A skin ahead of the item in the sector refuses it and stays when the item is taken.
		emulator.release(Canvas.RIGHT);
		emulator.ticks(15);
		Controller carrot = spawn("carrot", body.posX, body.posY);
		// addActor pushes onto the head, so this skin comes before the carrot in clearFlag's
		// search; it refuses, and the loop goes on to the carrot.
		Controller ahead = spawn("skin", body.posX, body.posY);
		emulator.tap(Canvas.GAME_B);
		assertSame(carrot, level.getCurrentPawn().heldItem);
		assertTrue(inSector(sector, ahead));
	}

	@Test
	public void hitboxesStrikeTheFacingSideAndMatchingFlagsOnly() {
		emulator.ticks(40);
		AnimationPlayer body = emulator.body();
		Creature left = (Creature) spawn("elf", body.posX - 60, body.posY);
		Creature right = (Creature) spawn("elf", body.posX + 60, body.posY);
		Body crate = (Body) spawn("crate", body.posX + 60, body.posY);
		Creature block = (Creature) spawn("block", body.posX + 40, body.posY - 80);
		emulator.press(Canvas.FIRE);
		emulator.ticks(1);
		emulator.release(Canvas.FIRE);
		assertEquals(4, left.getHealth());
		assertTrue(right.getHealth() < 4);
		assertTrue(crate.velocityX > 0);
		assertEquals(-1, block.getHealth());
		// Facing left, the box is mirrored.
		emulator.press(Canvas.LEFT);
		emulator.release(Canvas.LEFT);
		emulator.press(Canvas.FIRE);
		emulator.ticks(1);
		assertTrue(left.getHealth() < 4);
		assertTrue(left.velocityX < 0);
	}

	@Test
	public void anActorKilledLeavesAndItsCellDropsTheEndTemplate() {
		emulator.ticks(40);
		AnimationPlayer body = emulator.body();
		// The carrot is passed as the end template, so the elf's death is expected to drop one
		// where it stood.
		AnimationPlayer elf = (AnimationPlayer) level.getTemplate("elf").spawn(emulator.game, emulator.playSector(), body.posX + 60, body.posY, level.getTemplate("carrot"));
		elf.damage(-4);
		assertEquals(0, elf.getHealth());
		for (int i = 0; i < 40 && inSector(emulator.playSector(), elf); i++) {
			emulator.ticks(1);
		}
		assertFalse(inSector(emulator.playSector(), elf));
		assertNull(elf.entity);
		// addActor puts the newest actor at the head, so the dropped item is looked for there.
		Controller dropped = emulator.playSector().actors;
		assertTrue(dropped instanceof Consumable);
		assertEquals(body.posX + 60, dropped.posX);
		// Still dying when the level starts again, it drops nothing.
		AnimationPlayer dying = (AnimationPlayer) level.getTemplate("elf").spawn(emulator.game, emulator.playSector(), body.posX + 60, body.posY, level.getTemplate("carrot"));
		dying.damage(-4);
		emulator.ticks(2);
		emulator.tapCode(Canvas.KEY_STAR);
		emulator.tap(Canvas.DOWN);
		emulator.tap(Canvas.FIRE);
		assertEquals(-160, emulator.body().posX);
	}

	@Test
	public void thePawnsDeathRestartsTheLevel() {
		emulator.walkTo(208);
		emulator.tap(Canvas.GAME_B);
		AnimationPlayer body = emulator.body();
		body.damage(-20);
		// Pawn.tick restarts the level only after health reaches 0 and the body has lost its
		// definition, so the loop waits for body.entity to become null.
		for (int i = 0; i < 40 && body.entity != null; i++) {
			emulator.ticks(1);
		}
		// One more tick lets the restarted level spawn a fresh body with full health at the start
		// position.
		emulator.ticks(1);
		assertEquals(10, emulator.body().getHealth());
		assertEquals(-160, emulator.body().posX);
		assertNull(level.getCurrentPawn().heldItem);
	}

	@Test
	public void theThrowPutsTheShotOutMirroredWithTheBody() {
		emulator.ticks(40);
		AnimationPlayer body = emulator.body();
		emulator.press(Canvas.FIRE);
		emulator.ticks(5);
		emulator.release(Canvas.FIRE);
		Creature shot = (Creature) emulator.find("shot");
		assertNotNull(shot);
		assertFalse(shot.isFlipX());
		assertEquals(body.posX + 48, shot.posX);
		assertEquals(body.posY - 48, shot.posY);
		emulator.ticks(10);
		emulator.press(Canvas.LEFT);
		emulator.release(Canvas.LEFT);
		emulator.press(Canvas.FIRE);
		emulator.ticks(5);
		Creature back = (Creature) emulator.find("shot");
		assertTrue(back.isFlipX());
		assertEquals(body.posX - 48, back.posX);
		// Shots recycled with the level are put out and painted again.
		emulator.release(Canvas.FIRE);
		// Restarting recycles the sector's actors, so this checks that shots taken from recycled
		// components still spawn and paint.
		level.restartLevel();
		emulator.ticks(40);
		emulator.press(Canvas.FIRE);
		emulator.ticks(5);
		assertNotNull(emulator.find("shot"));
		emulator.paint();
	}

	@Test
	public void theShovelElfTurnsToThePawnWalksAndStrikes() {
		emulator.walkTo(100);
		AnimationPlayer body = emulator.body();
		// With the elf to the right of the pawn, ShovelElf.act sees target.posX < posX and flips
		// it to face left.
		AnimationPlayer elf = (AnimationPlayer) spawn("elf", body.posX + 300, GROUND);
		emulator.ticks(1);
		assertTrue(elf.isFlipX());
		int x = elf.posX;
		// Stops at the first hit or after 200 ticks; the elf must have walked more than 150 units
		// left by then.
		for (int i = 0; i < 200 && body.getHealth() == 10; i++) {
			emulator.ticks(1);
		}
		assertTrue(elf.posX < x - 150);
		assertTrue(body.getHealth() < 10);
		assertTrue(body.velocityX < 0);
	}

	@Test
	public void decorationsAnimateAndTheSoundPlaysOnceAndLeaves() {
		emulator.ticks(1);
		int first = Emulator.pixel(emulator.paint(), 82, 172);
		emulator.ticks(8);
		int second = Emulator.pixel(emulator.paint(), 82, 172);
		// Comparing the XOR of the two samples passes whichever colour shows first.
		assertEquals(0x226622 ^ 0x338833, first ^ second);
		Sector back = level.sectorsByIndex[0];
		Controller drip = level.getTemplate("drip").spawn(emulator.game, back, 0, 0, null);
		assertTrue(inSector(back, drip));
		// SoundActor.act returns true after playing, so the next update unlinks the actor from the
		// background sector.
		emulator.ticks(1);
		assertFalse(inSector(back, drip));
	}

	@Test
	public void theGeneratorPutsOutBodiesThatSlideAndLand() {
		emulator.ticks(40);
		AnimationPlayer body = emulator.body();
		// Without a link (65535) a generator puts nothing out.
		Entity.load(emulator.game, "unlinked_pipe").spawn(emulator.game, emulator.playSector(), body.posX - 200, GROUND, null);
		spawn("pipe", body.posX + 100, GROUND);
		// Splitting the wait into 59 ticks and then 1 pins the crate to appear on exactly the
		// sixtieth tick.
		emulator.ticks(59);
		assertNull(emulator.find("crate"));
		emulator.ticks(1);
		Body crate = (Body) emulator.find("crate");
		assertEquals(body.posX + 180, crate.posX);
		assertFalse(crate.grounded);
		emulator.ticks(10);
		assertTrue(crate.grounded);
		assertEquals(GROUND, crate.posY);
		assertTrue(crate.posX > body.posX + 190);
		int x = crate.posX;
		emulator.ticks(20);
		// An unchanged x over 20 ticks shows that the crate's slide has stopped.
		assertEquals(x, crate.posX);
		// A body inside a block does not land on its top.
		Body sunk = (Body) spawn("crate", body.posX - 40, GROUND + 40);
		emulator.ticks(1);
		assertFalse(sunk.grounded);
		assertEquals(GROUND + 40, sunk.posY);
	}

	@Test
	public void theKeyframeActorRunsItsKeys() {
		emulator.ticks(40);
		AnimationPlayer body = emulator.body();
		spawn("trap", body.posX, body.posY);
		// Bounded to 30 ticks; the trap must hurt the body and push it upward within that time.
		for (int i = 0; i < 30 && body.getHealth() == 10; i++) {
			emulator.ticks(1);
		}
		assertTrue(body.getHealth() < 10);
		assertTrue(body.velocityY < 0);
		assertNull(emulator.find("shot"));
		emulator.ticks(5);
		assertNotNull(emulator.find("shot"));
	}
}
