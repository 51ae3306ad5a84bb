package unnamed;

import art.soft.GameContext;

/**
 * Keyframe-driven actor from an AnimationSet. Each key picks a sprite frame, rebuilds the child
 * sprite chain, fires events and applies hitboxes.
 */
public class AnimationPlayer
    extends Body
{
    public AnimationSet animation;
    public Pawn pawn;

    private Keyframe currentKey;
    private int frameTimer;
    private int frameIndex;
    private boolean rootMotion;

    public final void setup(GameContext ctx, Entity definition, Entity endDef) {
        rootMotion = false;
        animation = (AnimationSet)definition;
        frameIndex = animation.startFrame;
        Keyframe startKey = animation.keys[animation.initialKey];
        // The base setup receives the start key's BodyDef frame rather than the AnimationSet, so
        // entity holds a frame from here on.
        super.setup(ctx, animation.frames[startKey.spriteIndex], endDef);
        sprite = ctx.obtainSprite();
        applyKey(animation.initialKey);
    }

    public final void setAnimation(AnimationSet next) {
        animation = next;
        if (pawn!=null) {
            frameIndex = pawn.getFlagWeight();
        } else {
            frameIndex = 0;
        }
        int f = frameIndex;
        // When not grounded, the second block of frameMap is used, offset by stride. Example:
        // stride 13 and index 2 read frameMap[15].
        if (!grounded) {
            f += animation.stride;
        }
        applyKey(animation.frameMap[f]);
        frameIndex = f;
    }

    public final void setFrameIndex(int f) {
        if (!grounded) {
            f += animation.stride;
        }
        // Nothing is reapplied when the mapped index has not changed.
        if (frameIndex!=f) {
            applyKey(animation.frameMap[f]);
            frameIndex = f;
        }
    }

    private void applyKey(int idx) {
        Keyframe key = animation.keys[idx];
        // The same key object keeps the existing child chain, but the timer below is still reset.
        if (key!=currentKey) {
            currentKey = key;
            entity = animation.frames[key.spriteIndex];
            if (key.childRefs!=null) {
                setChain(key.childRefs, animation.textures, animation.game);
            }
        }
        frameTimer = key.duration;
    }

    public final void onDeath() {
        if (pawn!=null) {
            pawn.playFirstState();
        }
        setFrameIndex(animation.restartFrame);
    }

    protected final void onStep() {
        if (rootMotion && grounded && health!=0) {
            // Root motion applies only while grounded and alive, mirrored by flipX.
            push(flipX?-animation.rootDx:animation.rootDx, animation.rootDy);
        }
        float dx = animation.frameOffsetX[frameIndex];
        float dy = animation.frameOffsetY[frameIndex];
        // Per-frame offset. X is mirrored by flipX, and Y is negated when gravity is inverted.
        push(flipX?-dx:dx, entity.game.level.inverted?-dy:dy);
    }

    public boolean act(Sector sector) {
        super.act(sector);
        Event[] list;
        // Events fire last-first on every tick while this key is current. The held item is told
        // how many fired.
        if ((list=currentKey.events)!=null) {
            for (int i=list.length-1; i>=0; i--) {
                list[i].spawn(entity.game, this, sector);
            }
            if (pawn!=null && pawn.heldItem!=null) {
                pawn.heldItem.onThrow(currentKey.events.length);
            }
        }
        // A key lasts duration+1 ticks. Example: duration 2 counts 2→1, 1→0, then advances on the
        // third call.
        if (frameTimer>0) {
            frameTimer--;
        } else {
            applyKey(currentKey.nextIndex);
        }
        // While dead, restartFrame is held. Returns true once the current key's nextIndex points
        // back to itself.
        if (health==0) {
            setFrameIndex(animation.restartFrame);
            return currentKey==animation.keys[currentKey.nextIndex];
        }
        // The modulo folds an airborne index back into the ground block before setFrameIndex adds
        // stride again.
        setFrameIndex(frameIndex%animation.stride);
        return false;
    }

    protected final void onContact(Creature target) {
        Hitbox[] hitboxes;
        if ((hitboxes=currentKey.hitboxes)!=null) {
            strike(hitboxes, target);
            if (pawn!=null && pawn.heldItem!=null) {
                pawn.heldItem.onStrike(currentKey.hitboxes.length);
            }
        }
    }

    public final void setRootMotion(boolean rootMotion) {
        this.rootMotion = rootMotion;
    }

    public final void detach(GameContext context) {
        super.detach(context);
        animation = null;
        // A recycled actor builds its first key's chain anew.
        currentKey = null;
    }

}
