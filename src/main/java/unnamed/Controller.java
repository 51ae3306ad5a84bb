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

    /**
     * One update in the sector; true when the actor is done and leaves it.
     */
    public abstract boolean act(Sector sector);

    public final void attach(GameContext engine) {
    }

    public abstract void setup(GameContext engine, Entity definition, Entity endDef);

    /**
     * The anchor is read from the entity's anchorX and anchorY, so entity must be non-null.
     */
    public int getAnchorX() {
        return entity.anchorX;
    }

    public int getAnchorY() {
        return entity.anchorY;
    }

    public final void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }

    public void detach(GameContext engine) {
        entity  = null;
    }
}
