package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import art.soft.GameContext;

/**
 * Drives one pawn. It spawns the body when selected, maps held key flags to a frame index, and
 * passes a held item between the body and nearby actors.
 */
public final class Pawn {

    public GameContext context;

    public AnimationPlayer body;
    private Sector sector;

    public Consumable heldItem;

    private AnimationSet[] states;

    public int barScale = 1; 

    public boolean selected;
    public boolean keepAlive;
    private boolean startEnabled;
    private boolean enabled;

    private int startX;
    private int startY;

    private int statusX;
    private int statusY;

    private PackFile statusImage;

    private int statusFrame;
    private int flags;

    /**
     * Flags 2 and 3 share bit 4, and flag 4 maps to bit 8. Flags from 5 upward set no bit.
     */
    private static final int[] MASKS = {1, 2, 4, 4, 8};

    public final void load(DataInputStream stream, GameContext engine) throws IOException {

        startX = stream.readInt();
        startY = stream.readInt();

        int sectorIndex = stream.readUnsignedByte();

        // The sector index must be below the length of sectorsByIndex, which is filled before the
        // pawns are read.
        sector = engine.level.sectorsByIndex[sectorIndex];

        selected = stream.readBoolean();
        keepAlive = stream.readBoolean();
        startEnabled = stream.readBoolean();

        int count = stream.readUnsignedByte();
        states = new AnimationSet[count];

        for (int i = 0; i < count; i++) {
            int entityId = stream.readUnsignedShort();
            // An id of 65535 gives a null entry.
            states[i] = (AnimationSet) engine.level.getTemplateAt(entityId);
        }

        statusImage = engine.acquireImage(stream.readUTF());

        statusX = stream.readShort();
        statusY = stream.readShort();
        statusFrame = stream.readUnsignedByte();

        barScale = stream.readUnsignedShort();
    }

    public final void activate(GameContext engine) {

        context  = engine;
        enabled = startEnabled;

        // Cleared so that held keys never carry over between activations.
        flags = 0;

        if (selected) {

            StatusBar status = (StatusBar) context.obtainComponent(StatusBar.class);

            status.attachTo(context, statusImage);
            status.setPosition(statusX, statusY);

            status.setFrame(statusFrame);
            status.bind(this);

            context.playState.addNode(status);

            AnimationSet initial = null;

            // The held item's object name picks the initial state. Otherwise the first state is
            // used, which needs at least one animation.
            if (heldItem != null) {
                heldItem.holder = this;
                initial = findState(heldItem.getObjectName());
            }

            if (initial == null) {
                initial = states[0];
            }

            body = (AnimationPlayer) initial.spawn(context, sector, startX, startY, null);
            body.pawn = this;

            selected = true;
        }
    }

    public final AnimationSet findState(String id) {

        // Searching from the end means the last matching label wins.
        for (int i = states.length - 1; i >= 0; i--) {
            if (states[i] != null && id.equals(states[i].label)) {
                return states[i];
            }
        }

        return null;
    }

    public final void playFirstState(){
        body.setAnimation(states[0]);
    }

    public final void playState(AnimationSet anim) {
        body.setAnimation(anim);
    }

    public final void tick() {

        // Health 0 disables the pawn. The level restarts only when keepAlive is false and the body
        // has no definition.
        if (body.getHealth() == 0) {

            enabled = false;

            if (keepAlive || body.entity != null) {
                return;
            }

            context.level.restartLevel();

        } else if (heldItem != null) {
            heldItem.update();
        }
    }

    public final int getFlagWeight() {
        return weightOf(flags);
    }

    // turns the set of held flag bits into a single index
    private static int weightOf(int mask) {

        // Yields 0 to 11. For example, bits 8, 4 and 2 give 3 + 6 + 2 = 11. Bit 1 counts only
        // without bit 2, so mask 3 gives 2.
        int score = 0;

        if ((8 & mask) != 0) {
            score += 3;
        }

        if ((4 & mask) != 0) {
            score += 6;
        }

        if ((2 & mask) != 0) {
            score += 2;
        } else if ((1 & mask) != 0) {
            score++;
        }

        return score;
    }

    public final void raiseFlag(int flag) {

        if (enabled) {

            int updated = flags;

            if (flag < MASKS.length) {
                updated |= MASKS[flag];
            }

            // Flip and frame change only when the bit set changes. Because flags 2 and 3 share a
            // bit, raising one while the other is held does not flip.
            if (updated != flags) {

                if (flag == 2) {
                    body.setFlipX(true);
                } else if (flag == 3) {
                    body.setFlipX(false);
                }

                flags = updated;
                body.setFrameIndex(weightOf(updated));
            }

            if (flag == 5) {
                body.setRootMotion(true);
            }
        }
    }

    public final void clearFlag(int flag) {

        if (enabled) {

            int updated = flags;

            if (flag < MASKS.length) {
                updated &= ~MASKS[flag];
            }

            if (updated != flags) {
                flags = updated;
                body.setFrameIndex(weightOf(updated));
            }

            if (flag == 5) {
                body.setRootMotion(false);
            }

            // When flag 6 is released, the pawn takes the first overlapping persistent actor that
            // accepts it. If any actor overlaps but none accepts, the held item stays held.
            if (flag == 6) {

                Creature prev = null;
                // Assumes every actor in the sector is a Creature.
                Creature actor = (Creature) sector.actors;

                int bx = body.getLeft();
                int by = body.getTop();
                int bw = body.entity.sizeX;
                int bh = body.entity.sizeY;

                boolean noneOverlaps = true;

                Creature next;

                // look for an overlapping actor that accepts this pawn; otherwise drop the held item here
                for (; actor != null; actor = next) {

                    next = (Creature) actor.next;

                    if (actor != body && actor.entity.persistent && actor.overlaps(bx, by, bw, bh)) {

                        noneOverlaps = false;

                        if (((Consumable) actor).attach(this)) {

                            if (prev == null) {
                                sector.actors = next;
                            } else {
                                prev.next = next;
                            }

                            // The accepting actor is unlinked from the sector and its link is
                            // cleared.
                            actor.next = null;
                            break;
                        }
                    }

                    prev = actor;
                }

                if (noneOverlaps) {
                    dropItem();
                }
            }
        }
    }

    public final void discardItem() {
        if (heldItem != null) {
            playFirstState();
            heldItem.detach(context);
            heldItem = null;
        }
    }

    /**
     * Drops the held item into the sector at the body's position and flip. The pawn then no
     * longer holds it.
     */
    public final void dropItem() {
        if (heldItem != null) {
            heldItem.setPosition(body.posX, body.posY);
            heldItem.setFlipX(body.isFlipX());
            sector.addActor(heldItem);
            playFirstState();
            heldItem = null;
        }
    }

    public final void release(GameContext engine) {
        statusImage.release(engine);
    }
}
