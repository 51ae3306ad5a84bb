package unnamed;

import art.soft.GameContext;

/**
 * Base for actors held in a sector's list. update and attach do nothing here.
 */
public abstract class Controller extends Node {

    public Entity entity;
    public int posX;
    public int posY;

    public final boolean update() {
        return false;
    }

    public abstract boolean checkTouch(Sector sector);

    public final void attach(GameContext engine) {
    }

    public abstract void onHit(GameContext engine, Entity shape, Entity other);

    /**
     * Width and height are read from the entity's posX and posY, so entity must be non-null.
     */
    public int getWidth() {
        return entity.posX;
    }

    public int getHeight() {
        return entity.posY;
    }

    public final void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }

    public void detach(GameContext engine) {
        entity  = null;
    }
}
