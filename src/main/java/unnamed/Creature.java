/*
 * Shared actor base for creatures, covering flip state, anchor offsets, health, hitbox striking
 * and the end-of-life spawn. Position minus the anchor offset gives the top-left corner used for
 * overlap tests, and flipping mirrors that anchor within the definition's size. Damage clamps
 * health into 0..max and calls onDeath on reaching zero, and act passes whether health is nonzero
 * to the sprite.
 */
package unnamed;

import art.soft.GameContext;
import javax.microedition.lcdui.Graphics;

/**
 * Actor state built from a CreatureDef, which setup casts to without a check. Health, flip and
 * velocity are reset on every setup, so pooled instances start fresh.
 */
public class Creature
    extends SpriteActor
{
    public int health;
    public float velocityX;
    public float velocityY;
    public int offsetX;
    public int offsetY;
    protected boolean flipX;
    protected boolean flipY;
    private Entity endDef;

    public void setup(GameContext context, Entity definition, Entity endDef) {
        super.setup(context, definition, endDef);
        this.endDef = endDef;
        CreatureDef def = (CreatureDef)definition;
        setFlipX((def.flipBits & 0x1)!=0);
        setFlipY((def.flipBits & 0x2)!=0);
        health = def.maxHealth;
        velocityX = velocityY = 0;
    }

    public final void setFlipX(boolean flip) {
        // The anchor is mirrored: with sizeX 32 and anchorX 10, a flipped actor uses 22.
        offsetX = flip ? entity.sizeX - entity.anchorX : entity.anchorX;
        flipX = flip;
    }

    public final void setFlipY(boolean flip) {
        offsetY = flip ? entity.sizeY - entity.anchorY : entity.anchorY;
        flipY = flip;
    }

    public final boolean isFlipX() {
        return flipX;
    }
    
    public final boolean isFlipY() {
        return flipY;
    }

    public final int getLeft() {
        return posX-offsetX;
    }

    public final int getTop() {
        return posY-offsetY;
    }
    
    public final int getHealth() {
        return health;
    }

    public final int getMaxHealth() {
        return ((CreatureDef)entity).maxHealth;
    }

    /**
     * A negative amount takes health away and a positive one heals up to maxHealth. Health 5 with
     * amount -7 reaches -2, runs onDeath, then stays at 0.
     */
    public final void damage(int amount) {
        if (health<0) {
            return;
        }
        health += amount;
        int max = ((CreatureDef)entity).maxHealth;
        if (health>max) {
            health = max;
        } else if (health<=0) {
            onDeath();
            health = 0;
        }
    }

    public final boolean overlaps(int x, int y, int w, int h) {
        int thisX = posX-offsetX;
        int thisY = posY-offsetY;
        // Edges are exclusive, so boxes that only touch do not overlap; a box ending at x 50
        // misses one starting at 50.
        return (thisX+entity.sizeX>x && thisY+entity.sizeY>y && x+w>thisX && y+h>thisY);
    }

    public void onDeath() {
        sprite.setFrame(((CreatureDef)entity).deathAnimation);
    }

    /**
     * Dead creatures report no flags, so no hitbox mask matches them.
     */
    public final int getAttackFlags() {
        return (health==0) ? 0 : ((CreatureDef)entity).flags;
    }

    /**
     * Does nothing at this level, so knockback only moves actors whose class overrides it.
     */
    public void push(float dx, float dy) {
    }

    public float getVelocityX() {
        return velocityX;
    }

    public final int getAnchorX() {
        return offsetX;
    }

    public final int getAnchorY() {
        return offsetY;
    }
    
    /**
     * Strikes target with each box that matches its attack flags.
     */
    protected final void strike(Hitbox[] hitboxes, Creature target) {
        for (int i=hitboxes.length-1; i>=0; i--) {
            Hitbox hitbox = hitboxes[i];
            if ((target.getAttackFlags() & hitbox.typeMask)!=0) {
                int hitW = hitbox.width;
                int hitH = hitbox.height;
                // The box is mirrored about the striker's position. posX 100, offsetX 10 and width
                // 20 give 110..130, or 70..90 when flipped, and knockback flips sign the same way.
                if (target.overlaps(flipX?posX-hitbox.offsetX-hitW:posX+hitbox.offsetX, flipY?posY-hitbox.offsetY-hitH:posY+hitbox.offsetY, hitW, hitH)) {
                    target.push(flipX?-hitbox.knockbackX:hitbox.knockbackX, flipY?-hitbox.knockbackY:hitbox.knockbackY);
                    target.damage(hitbox.damage);
                }
            }
        }
    }

    public boolean act(Sector sector) {
        if (sprite!=null) {
            return sprite.advance(health!=0);
        }
        return false;
    }

    public void paint(Graphics g) {
        if (sprite!=null) {
            sprite.paintFlipped(g, posX, posY, flipX, flipY);
        }
    }

    public void detach(GameContext ctx) {
        // The end template is spawned here only after death, into the sector being updated (none
        // while a level reloads), and must be read before it is cleared below.
        if (endDef!=null && health==0 && ctx.level.currentSector!=null) {
            endDef.spawn(ctx, ctx.level.currentSector, posX, posY, null);
        }
        // Clearing entity and endDef leaves the pooled instance holding no definition until its
        // next setup.
        health = 0;
        entity = null;
        endDef = null;
    }

}
