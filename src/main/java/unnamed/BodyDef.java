/*
 * Extends the creature definition with a source rectangle in a texture, scale and opacity, read
 * right after the parent fields. Scale and opacity start at 1, and Body is the default handler.
 */
package unnamed;

import art.soft.GameContext;
import java.io.DataInputStream;
import java.io.IOException;

public class BodyDef
    extends CreatureDef
{
    public int sourceX;
    public int sourceY;
    public int width;
    public int height;
    public float scaleX;
    public float scaleY;
    public float opacity;

    public BodyDef() {
        scaleX = scaleY = opacity = 1.0f;
        handlerClass = Body.class;
    }

    protected void read(GameContext ctx, DataInputStream in) throws IOException {
        super.read(ctx, in);
        sourceX = in.readUnsignedShort();
        sourceY = in.readUnsignedShort();
        width = in.readUnsignedShort();
        height = in.readUnsignedShort();
        scaleX = in.readFloat();
        scaleY = in.readFloat();
        opacity = in.readFloat();
    }

}
