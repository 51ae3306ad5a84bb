package unnamed;

import art.soft.GameContext;

/**
 * Keyframe actor of a KeyframeActorDef, without pawn or physics: each key picks a frame and a
 * sprite chain, fires its events and strikes the actors of its sector with its hitboxes.
 */
public class KeyframeActor
    extends Creature
{
    public KeyframeActorDef animation;

    private Keyframe currentKey;
    private int frameTimer;

    public final void setup(GameContext ctx, Entity definition, Entity endDef) {
        animation = (KeyframeActorDef)definition;
        currentKey = null;
        // The frame's own sprite (its link) becomes the head of the key's chain.
        super.setup(ctx, animation.frames[animation.keys[0].spriteIndex], endDef);
        applyKey(0);
    }

    private void applyKey(int idx) {
        Keyframe key = animation.keys[idx];
        if (key!=currentKey) {
            currentKey = key;
            entity = animation.frames[key.spriteIndex];
            setChain(key.childRefs, animation.textures, animation.game);
        }
        frameTimer = key.duration;
    }

    public boolean act(Sector sector) {
        boolean done = super.act(sector);
        Keyframe key = currentKey;
        if (key.events!=null) {
            for (int i=key.events.length-1; i>=0; i--) {
                key.events[i].spawn(animation.game, this, sector);
            }
        }
        if (key.hitboxes!=null) {
            for (Node n = sector.actors; n!=null; n = n.next) {
                if (n!=this && n instanceof Creature) {
                    strike(key.hitboxes, (Creature)n);
                }
            }
        }
        if (frameTimer>0) {
            frameTimer--;
        } else {
            applyKey(key.nextIndex);
        }
        return done;
    }

    public final void detach(GameContext context) {
        super.detach(context);
        animation = null;
    }

}
