package unnamed;

import art.soft.GameContext;
import javax.microedition.lcdui.Graphics;

/**
 * Actor of an aq definition: shows the slot group of the definition's target pack, when it has
 * one.
 */
public class ag
    extends Controller
{
    public Animator sprite;

    public void onHit(GameContext context, Entity definition, Entity spawner) {
        // The previous definition's sprite goes back to the free list; ak.detach keeps it.
        if (sprite!=null) {
            sprite.attach(context);
            sprite = null;
        }
        entity = definition;
        aq item = (aq)definition;
        if (item.target!=null) {
            sprite = context.obtainSprite();
            sprite.setPackAndFrame(item.target, item.slot);
        }
    }

    public boolean checkTouch(u sector) {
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
