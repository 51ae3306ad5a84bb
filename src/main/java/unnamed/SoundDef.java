/*
 * Sound definition: after the shared header it acquires a mesh by name and reads a volume, which
 * defaults to 1. release gives the mesh back.
 */
package unnamed;

import art.soft.GameContext;
import java.io.DataInputStream;
import java.io.IOException;

public class SoundDef
    extends Entity
{
    public Mesh sound;
    public float volume;

    public SoundDef() {
        volume = 1.0f;
        handlerClass = SoundActor.class;
    }

    protected final void read(GameContext ctx, DataInputStream in) throws IOException {
        super.read(ctx, in);
        sound = ctx.acquireMesh(in.readUTF());
        volume = in.readFloat();
    }

    public final void release() {
        sound.release(game);
    }

}
