package unnamed;

import art.soft.GameContext;
import javax.microedition.lcdui.Graphics;

/**
 * Actor of a SpriteDef: shows the slot group of the definition's target pack, when it has
 * one.
 */
public class SpriteActor
    extends Controller
{
    public Animator sprite;

    public void setup(GameContext context, Entity definition, Entity endDef) {
        // The previous definition's sprite goes back to the free list; Creature.detach keeps it.
        if (sprite!=null) {
            sprite.release(context);
            sprite = null;
        }
        entity = definition;
        SpriteDef def = (SpriteDef)definition;
        if (def.target!=null) {
            sprite = context.obtainSprite();
            sprite.setPackAndFrame(def.target, def.slot);
        }
    }

    /**
     * Sets the sprite chain to refs, the high byte of each picking the pack and the low byte the
     * group. The chain grows from the context when it is too short; after the last ref, any
     * leftover tail is released and cut off.
     */
    protected final void setChain(short[] refs, PackFile[] packs, GameContext ctx) {
        Animator childAnim = sprite;
        int lastIndex = refs.length-1;
        for (int i=0; i<=lastIndex; i++) {
            short code = refs[i];
            childAnim.setPackAndFrame(packs[code>>8&0xff], code&0xff);
            if (i!=lastIndex) {
                if (childAnim.next==null) {
                    childAnim.next = ctx.obtainSprite();
                }
                childAnim = childAnim.next;
            } else if (childAnim.next!=null) {
                childAnim.next.release(ctx);
                childAnim.next = null;
            }
        }
    }

    public boolean act(Sector sector) {
        if (sprite!=null) {
            sprite.advance(true);
        }
        return false;
    }

    public void paint(Graphics g) {
        if (sprite!=null) {
            sprite.paint(g, posX, posY);
        }
    }

}
