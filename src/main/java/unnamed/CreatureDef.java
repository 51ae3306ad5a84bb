/*
 * Creature parameters read after the sprite fields: death frame, flip bits, maximum health, attack
 * flags and speed. A stored health of 0 becomes -1.
 */
package unnamed;

import art.soft.GameContext;
import java.io.DataInputStream;
import java.io.IOException;

public class CreatureDef
    extends SpriteDef
{
    public int deathAnimation;
    public int maxHealth;
    public float speed;
    public int flags;
    public int flipBits;

    public CreatureDef() {
        // -1 means no health; Creature then ignores damage.
        maxHealth = -1;
        handlerClass = Creature.class;
    }

    protected void read(GameContext ctx, DataInputStream in) throws IOException {
        super.read(ctx, in);
        deathAnimation = in.readUnsignedByte();
        // Bit 0 sets flipX and bit 1 sets flipY in Creature.setup.
        flipBits = in.readUnsignedByte();
        maxHealth = in.readUnsignedShort();
        if (maxHealth==0) {
            maxHealth = -1;
        }
        flags = in.readUnsignedShort();
        speed = in.readFloat();
    }

}
