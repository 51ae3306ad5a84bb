/*
 * Builds a sector from a stream and keeps it running. load reads its spawn cells in file order,
 * and attach rewinds the spawn cursor and recycles actors so the sector can replay. update derives
 * the view origin from the level camera scaled by this sector's factors, releases cells and
 * filters actors against it, and paint draws actors offset by a quarter of that origin.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import art.soft.GameContext;

/**
 * Sector built from a stream: a linked list of spawn cells released in file order as they come
 * into view, plus a linked list of live actors that are dropped once they leave the view or report
 * that they are done.
 */
public class Sector extends Node {

    /**
     * startActive is copied into active on attach. active turns false in update once no cells are
     * pending and no actors remain, and paint then skips the sector.
     */
    private boolean startActive = true;
    private boolean active;

    /**
     * These factors scale the camera position when the view origin is computed. Example: cameraX
     * 200, scaleX 0.5 and viewWidth 176 give viewX 100 - 88 = 12.
     */
    private float scaleX = 1f;
    private float scaleY = 1f;

    private int counter;
    private int phase;

    public int viewX;
    public int viewY;

    private LinkNode cellHead;
    private LinkNode nextCell;

    public Controller actors;

    private GameContext context;

    public final void load(DataInputStream in, GameContext engine) throws IOException {
        context = engine;

        startActive = in.readBoolean();

        scaleX = in.readFloat();
        scaleY = in.readFloat();

        int count = in.readUnsignedShort();

        LinkNode prev = null;

        // The loop counts down only to run count times; nodes are appended, so list order matches
        // file order.
        for (int i = count - 1; i >= 0; i--) {

            LinkNode node = new LinkNode();

            Level lvl = engine.level;

            node.offsetX = in.readInt();
            node.offsetY = in.readInt();
            node.startDef = lvl.getTemplateAt(in.readUnsignedShort());
            node.endDef = lvl.getTemplateAt(in.readUnsignedShort());

            if (prev == null) {
                cellHead = prev = node;
            } else {
                prev = prev.next = node;
            }
        }

        nextCell = cellHead;
    }

    public final void attach(GameContext engine) {
        context   = engine;
        phase      = 0;
        counter   = 0;

        nextCell   = cellHead;

        active   = startActive;

        flushActors();
    }

    public final boolean update() {

        // Nothing in update sets active back to true; only attach restores it from startActive.
        if (nextCell == null && actors == null) {
            active = false;
        } else {

            Level lvl       = context.level;
            BoundedMover cam = lvl.camera;

            viewX = (int) (lvl.cameraX * scaleX) - (context.canvas.viewWidth >> 1);
            viewY = (int) (lvl.cameraY * scaleY) - (context.canvas.viewHeight >> 1);

            // spawn the pending cells, in order, as long as they are within the view
            for (;;) {

                if (nextCell == null) {
                    break;
                }

                // Spawning stops at the first cell out of bounds, so any later cells wait even if
                // they are in view.
                if (cam.checkBounds(
                        nextCell.startDef,
                        nextCell.startDef.getAnchorX(),
                        nextCell.startDef.getAnchorY(),
                        nextCell.offsetX,
                        nextCell.offsetY,
                        viewX,
                        viewY,
                        cam.cellChecks)
                   ) {

                    nextCell.startDef.spawn(context, this, nextCell.offsetX, nextCell.offsetY, nextCell.endDef);
                    nextCell = nextCell.next;

                } else {
                    break;
                }
            }

            // kept is the last retained actor, used to unlink removed ones without rescanning the
            // list.
            Node kept = null;

            // actors leaving the bounds or reporting that they are done are unlinked and detached
            for (Controller actor = actors; actor != null;) {

                Node next = actor.next;

                // act is only called for actors that pass the bounds check.
                if (cam.checkBounds(
                        actor.entity,
                        actor.getAnchorX(),
                        actor.getAnchorY(),
                        actor.posX,
                        actor.posY,
                        viewX,
                        viewY,
                        cam.actorChecks) && !actor.act(this)) {

                    kept = actor;

                } else {

                    if (kept == null) {
                        actors = (Controller) next;
                    } else {
                        kept.next = next;
                    }
                    // next was saved before act and detach ran, so unlinking and detaching the
                    // actor does not lose the rest of the list.
                    actor.detach(context);
                }

                actor = (Controller) next;
            }
        }

        return false;
    }

    public final void paint(Graphics g) {

        if (active) {

            // The translation is undone after drawing, so each sector starts from the same origin.
            int dx = viewX >> 2;
            int dy = viewY >> 2;
            g.translate(-dx, -dy);

            for (Controller a = actors; a != null; a = (Controller) a.next) {
                a.paint(g);
            }

            g.translate(dx, dy);
        }
    }

    public final void addActor(Controller actor) {
        // Actors are prepended, so the newest actor is updated and painted first.
        actor.next = actors;
        actors = actor;
    }

    private void flushActors() {
        context.recycleComponents(actors);
        actors = null;
    }

    public final void detach(GameContext engine) {
        flushActors();
        // With the cells dropped, a later attach has nothing to spawn until load runs again.
        cellHead = null;
        nextCell = null;
    }
}
