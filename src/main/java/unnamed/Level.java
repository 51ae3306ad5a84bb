/*
 * Loads levels from "levels/<label>.lev" streams in a fixed order: link labels, templates,
 * sectors, camera zones, pawns. Asking for the label already loaded skips the stream and only
 * resets the existing sectors, zones and pawns. Each update advances every sector, ticks the
 * current pawn, clamps its body to within half a view of the camera and moves the camera toward
 * it. Key input goes to the current pawn. attach must run first, because it sets the context that
 * loading and updating use.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import art.soft.GameContext;

public final class Level extends Node implements KeyListener {

    /**
     * Labels read from the head of the stream, used later by loadNextLevel, restartLevel and
     * loadPrevLevel.
     */
    private String nextLevel;
    private String retryLevel;
    private String prevLevel;

    private String currentLevel;

    /**
     * Array indexed by the stream's template order for getTemplateAt; the map, keyed by template
     * name, survives across loads so templates can be reused.
     */
    private Entity[] templates;
    private StringMap templateMap = new StringMap();

    public Sector[] sectorsByIndex;
    private Sector firstSector;
    public Sector currentSector;

    private Pawn[] pawns;
    public int currentIndex;

    private GameContext context;

    private BoundedMover firstZone;
    public BoundedMover camera;

    public int cameraX;
    public int cameraY;

    public float friction;
    public float damping;
    public float decay;

    public boolean inverted;

    public final Pawn getCurrentPawn(){
        return pawns[currentIndex];
    }

    public final Entity getTemplate(String key) {
        return (Entity) templateMap.get(key);
    }

    private void loadLevel(String label) {

        // The play state is disposed before either path runs.
        context.playState.dispose();

        // Same label: sector attach resets each spawn cursor and recycles its actors, zones are
        // rebound, and only the current pawn is selected and activated.
        if (label.equals(currentLevel)) {

            for (Sector sector = firstSector; sector != null; sector = (Sector) sector.next) {
                sector.attach(context);
            }

            for (BoundedMover zone = firstZone; zone != null; zone = zone.link) {
                zone.bind(context);
            }

            if (pawns != null) {

                // All pawns are deselected first, so only the current one ends up selected.
                for (int i = pawns.length - 1; i >= 0; i--) {
                    pawns[i].selected = false;
                }

                pawns[currentIndex].selected = true;
                pawns[currentIndex].activate(context);
            }

        } else {

            if (pawns != null) {
                for (int i = pawns.length - 1; i >= 0; i--) {
                    pawns[i].release(context);
                }
            }

            // The old sector chain is recycled before any new sector is obtained.
            context.recycleComponents(firstSector);
            firstSector = null;
            firstZone   = null;

            currentLevel = label;

            DataInputStream stream = context.openStream("levels/" + label + ".lev");

            try {

                nextLevel   = stream.readUTF();
                retryLevel  = stream.readUTF();
                prevLevel   = stream.readUTF();

                // Templates found in the old map are moved to the new one and removed from the
                // old, so what is left afterward are exactly the unused ones. For example, old {a,
                // b} and new list b, c: b is reused, c is loaded, a is released.
                StringMap map = templateMap;

                templateMap = new StringMap();
                int templateCount = stream.readUnsignedShort();

                templates = new Entity[templateCount];

                // reuse templates already loaded for the previous level
                for (int i = 0; i < templateCount; i++) {

                    String tpl = stream.readUTF();

                    Entity def = (Entity) map.get(tpl);

                    if (def == null) {
                        def = Entity.load(context, tpl);
                    }  else {
                        map.remove(tpl);
                    }

                    templates[i] = def;
                    templateMap.put(tpl, def);
                }

                // Templates not reused by the new level get release(). Null entries are skipped.
                Object[] remaining = map.getValues();

                for (int i = map.size() - 1; i >= 0; i--) {

                    Entity def = (Entity) remaining[i];

                    if (def != null) {
                        def.release();
                    }
                }

                map.clear();

                Sector prevSector = null;
                int sectorCount = stream.readUnsignedByte();

                // Templates must be read before sectors, because Sector.load resolves cells
                // through getTemplateAt. Sectors must be read before pawns, because Pawn.load
                // looks up its sector in sectorsByIndex.
                sectorsByIndex = new Sector[sectorCount];

                for (int i = 0; i < sectorCount; i++) {

                    Sector sector = (Sector) context.obtainComponent(Sector.class);

                    sector.load(stream, context);

                    sectorsByIndex[i] = sector;

                    if (prevSector == null) {
                        prevSector = firstSector = sector;
                    } else {
                        prevSector = (Sector) (prevSector.next = sector);
                    }
                }

                BoundedMover prevZone = null;

                // Zones are appended in stream order through link, so firstZone is the first zone
                // in the file.
                for (int i = stream.readUnsignedShort() - 1; i >= 0; i--) {

                    BoundedMover zone = new BoundedMover();
                    zone.load(stream, context);

                    if (prevZone == null) {
                        prevZone = firstZone = zone;
                    } else {
                        prevZone = prevZone.link = zone;
                    }
                }

                int pawnCount = stream.readUnsignedByte();
                Pawn[] prevPawns = pawns;

                // currentIndex is kept from the previous level, so it must fall inside the new
                // pawn count. Only that pawn is activated; the others keep the selected flag read
                // from the stream.
                pawns = new Pawn[pawnCount];

                for (int i = 0; i < pawnCount; i++) {

                    Pawn pawn = new Pawn();
                    pawn.load(stream, context);

                    // This pawn takes over the held item of the previous pawn at the same index,
                    // which must exist in the old array.
                    if (i == currentIndex) {

                        pawn.selected = true;

                        if (prevPawns != null) {
                            pawn.heldItem = prevPawns[i].heldItem;
                        }

                        pawn.activate(context);
                    }

                    pawns[i] = pawn;
                }

                // On an IOException the remaining reads are skipped, and loading carries on to the
                // camera reset with whatever was read so far.
                stream.close();

            } catch (IOException error) {
            }
        }

        // The camera starts at the origin. The first zone becomes the camera, and setCamera reads
        // its fields, so a level needs at least one zone.
        cameraY = 0;
        cameraX = 0;

        setCamera(firstZone);

        System.gc();
    }

    // 65535 marks an empty template slot
    public final Entity getTemplateAt(int index) {
        return index != 65535 ? templates[index] : null;
    }

    public final void attach(GameContext engine) {
        // The context must be set before loadLevel, which uses it from its first line.
        context = engine;
        loadLevel("start");
        // Pawns drop any carried item after the start level or next level loads, and after a
        // restart. loadPrevLevel keeps it.
        discardHeldItems();
    }

    private void discardHeldItems() {
        if (pawns != null) {
            for (int i = pawns.length - 1; i >= 0; i--) {
                pawns[i].discardItem();
            }
        }
    }

    public final void loadNextLevel(){
        loadLevel(nextLevel);
        discardHeldItems();
    }

    public final void loadPrevLevel(){
        loadLevel(prevLevel);
    }

    public final void restartLevel() {
        loadLevel(retryLevel);
        discardHeldItems();
    }

    /**
     * The zone's tuning values are copied into the level, so toggling inverted on the level does
     * not change the zone.
     */
    public final void setCamera(BoundedMover camera) {
        this.camera = camera;
        this.friction = camera.friction;
        this.inverted = camera.inverted;
        this.damping = camera.damping;
        this.decay = camera.decay;
    }

    public final boolean update() {

        // currentSector is a field, so it names the sector being updated while that update runs.
        currentSector = firstSector;

        for (; currentSector != null; currentSector = (Sector) currentSector.next) {
            currentSector.update();
        }

        int halfW = context.canvas.viewWidth  >> 1;
        int halfH = context.canvas.viewHeight >> 1;

        Pawn pawn = pawns[currentIndex];
        pawn.tick();

        // Clamp example: cameraX 100 and halfW 60 with the body at 200 moves the body back to 160.
        int px = pawn.body.posX;
        int py = pawn.body.posY;

        // keep the controlled body within half a view of the camera
        if (px > cameraX + halfW) {
            px = cameraX + halfW;
        } else if (px < cameraX - halfW) {
            px = cameraX - halfW;
        }

        if (py > cameraY + halfH) {
            py = cameraY + halfH;
        } else if (py < cameraY - halfH) {
            py = cameraY - halfH;
        }

        pawn.body.posX = px;
        pawn.body.posY = py;

        int dx = pawn.body.posX;
        int dy = pawn.body.posY;

        // These are absolute distances from the camera to the clamped body on each axis.
        int distX = cameraX - dx;

        if (distX < 0) {
            distX = -distX;
        }

        int distY = cameraY - dy;

        if (distY < 0) {
            distY = -distY;
        }

        // The follow step on X scales canvas width by camera.accel; the step on Y scales canvas
        // height by camera.maxSpeed.
        int stepX = (int) (context.canvas.width * camera.accel);
        int stepY = (int) (context.canvas.height * camera.maxSpeed);

        // A body farther than one step away pulls the target to one step short of the body;
        // otherwise the target stays at the camera. Example: cameraX 100, dx 160, stepX 20 gives
        // distX 60 and outX 140.
        int outX = (distX >= stepX) ? (dx > cameraX ? dx - stepX : dx + stepX) : cameraX;
        int outY = (distY >= stepY) ? (dy > cameraY ? dy - stepY : dy + stepY) : cameraY;

        camera.move(outX, outY);

        // Always returns false.
        return false;
    }

    public final void paint(Graphics g) {

        // The zone's color clears the whole canvas, then sectors paint over it in list order.
        g.setColor(camera.color);
        g.fillRect(0, 0, context.canvas.width, context.canvas.height);

        for (Sector sector = firstSector; sector != null; sector = (Sector) sector.next) {
            sector.paint(g);
        }
    }

    public final void detach(GameContext engine) {
        // Clearing currentLevel makes the next attach read the start level from its stream instead
        // of only reattaching.
        engine.recycleComponents(firstSector);
        firstSector = null;
        currentLevel = null;
    }

    public final void keyPressed(int code) {

        // Key 8 toggles inverted and is still passed on to the pawn. As a flag it sets no bit.
        if (code == 8) {
            inverted = !inverted;
        }

        // Input is dropped while no pawns are loaded.
        if (pawns != null) {
            pawns[currentIndex].raiseFlag(code);
        }
    }

    public final void keyReleased(int code) {
        if (pawns != null) {
            pawns[currentIndex].clearFlag(code);
        }
    }
}
