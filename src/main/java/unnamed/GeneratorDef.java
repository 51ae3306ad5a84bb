/*
 * Definition of a Generator. After the CreatureDef fields it reads a signed value, a template
 * link, a respawn interval, a signed drop offset and a float push, which Generator uses to put the
 * linked template into its sector.
 */
package unnamed;

import art.soft.GameContext;
import java.io.DataInputStream;
import java.io.IOException;

public class GeneratorDef
    extends CreatureDef
{
    public int value;
    public int linkId = -1;
    public int respawnTime;
    public int dropOffsetX;
    public int dropOffsetY;
    public float pushX;
    public float pushY;

    public GeneratorDef() {
        handlerClass = Generator.class;
    }

    protected final void read(GameContext ctx, DataInputStream in) throws IOException {
        // Fields are read in stream order after everything CreatureDef reads. Reordering breaks the
        // file format.
        super.read(ctx, in);
        value = in.readShort();
        linkId = in.readUnsignedShort();
        // 0xffff marks no link, and Generator then puts nothing out.
        if (linkId==0xffff) {
            linkId = -1;
        }
        // Unsigned, so 0–65535.
        respawnTime = in.readUnsignedShort();
        dropOffsetX = in.readShort();
        dropOffsetY = in.readShort();
        pushX = in.readFloat();
        pushY = in.readFloat();
    }

}
