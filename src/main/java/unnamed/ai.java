package unnamed;

import art.soft.GameContext;

/**
 * Keyframe actor of an au definition, without pawn or physics: each key picks an item and a
 * sprite chain, fires its events and strikes the actors of its sector with its hitboxes.
 */
public class ai
    extends ak
{
    public au animation;

    private Keyframe currentKey;
    private int frameTimer;

    public final void onHit(GameContext ctx, Entity definition, Entity spawner) {
        animation = (au)definition;
        currentKey = null;
        // The item's own sprite (its link) becomes the head of the key's chain.
        super.onHit(ctx, animation.items[animation.frames[0].spriteIndex], spawner);
        applyKey(0);
    }

    private void applyKey(int idx) {
        Keyframe key = animation.frames[idx];
        if (key!=currentKey) {
            currentKey = key;
            entity = animation.items[key.spriteIndex];
            // high byte selects the image, low byte the group; a longer old chain is cut
            Animator part = sprite;
            for (int i=0; i<key.childRefs.length; i++) {
                if (i>0) {
                    if (part.next==null) {
                        part.next = animation.game.obtainSprite();
                    }
                    part = part.next;
                }
                part.setPackAndFrame(animation.images[key.childRefs[i]>>8&0xff], key.childRefs[i]&0xff);
            }
            if (part.next!=null) {
                part.next.attach(animation.game);
                part.next = null;
            }
        }
        frameTimer = key.duration;
    }

    public boolean checkTouch(u sector) {
        boolean done = super.checkTouch(sector);
        Keyframe key = currentKey;
        if (key.events!=null) {
            for (int i=key.events.length-1; i>=0; i--) {
                key.events[i].spawn(animation.game, this, sector);
            }
        }
        if (key.hitboxes!=null) {
            for (Node n = sector.actors; n!=null; n = n.next) {
                if (n!=this && n instanceof ak) {
                    ak target = (ak)n;
                    for (int i=key.hitboxes.length-1; i>=0; i--) {
                        Hitbox box = key.hitboxes[i];
                        if ((target.getAttackFlags() & box.typeMask)!=0 && target.overlaps(flipX?posX-box.offsetX-box.width:posX+box.offsetX, flipY?posY-box.offsetY-box.height:posY+box.offsetY, box.width, box.height)) {
                            target.onMove(flipX?-box.knockbackX:box.knockbackX, flipY?-box.knockbackY:box.knockbackY);
                            target.damage(box.damage);
                        }
                    }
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
