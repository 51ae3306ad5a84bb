/*
 * Adds an optional linked image to the header. A non-empty name is followed by a slot byte and
 * acquires the image, and release frees it only when one was linked.
 */
package unnamed;

import art.soft.GameContext;
import java.io.DataInputStream;
import java.io.IOException;

public class SpriteDef
    extends Entity
{
    public PackFile target;
    public int slot;
    
    public SpriteDef() {
        handlerClass = SpriteActor.class;
    }

    protected void read(GameContext ctx, DataInputStream in) throws IOException {
        super.read(ctx, in);
        String link;
        if ((link=in.readUTF()).length()!=0) {
            slot = in.readUnsignedByte();
            target = ctx.acquireImage(link);
        }
    }

    public final void release() {
        if (target!=null) {
            target.release(game);
        }
    }

}
