/*
 * Item actor held by a Pawn, with a use count taken from its ConsumableDef. attach either hands
 * this item to the pawn along with the state animation named after the item, or merges its count
 * into an identical held item and detaches itself. Throws and strikes each take one use, and a
 * count of -1 is never used up.
 */
package unnamed;

import art.soft.GameContext;

public class Consumable
    extends Body
{
    Pawn holder;
    protected int count;

    public final void setup(GameContext ctx, Entity definition, Entity endDef) {
        super.setup(ctx, definition, endDef);
        count = ((ConsumableDef)definition).count;
    }

    public boolean attach(Pawn pawn) {
        ConsumableDef def = (ConsumableDef)entity;
        if (pawn.heldItem==null || pawn.heldItem.entity!=entity) {
            AnimationSet state;
            if ((state=pawn.findState(def.name))!=null) {
                holder = pawn;
                pawn.dropItem();
                pawn.heldItem = this;
                pawn.playState(state);
                return true;
            } else {
                return false;
            }
        } else {
            Consumable held = pawn.heldItem;
            // An unlimited held item, with count -1, stays unlimited. Otherwise the counts add, so
            // 3 held plus 2 picked up gives 5.
            if (held.count>=0) {
                held.count += count;
            }
            detach(entity.game);
            return true;
        }
    }

    public final int getCount() {
        return count;
    }

    private void decrement(int i) {
        if (count>=0) {
            count--;
            // Reaching zero detaches the holder, which is set by a successful attach and by the
            // pawn that takes the effect over into the next level.
            if (count<=0) {
                count = 0;
                holder.discardItem();
            }
        }
    }
    
    public final void onThrow(int events) {
        if (events>0) {
            decrement(1);
        }
    }

    public final void onStrike(int hitboxes) {
        if (hitboxes>0) {
            decrement(1);
        }
    }

    public final String getObjectName() {
        return ((ConsumableDef)entity).name;
    }
}
