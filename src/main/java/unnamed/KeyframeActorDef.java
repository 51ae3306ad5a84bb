/*
 * Definition that KeyframeActor plays. It reads acquired texture packs, CreatureDef frames, the
 * templates that key events resolve against, the keys, then a size, a depth and a palette of
 * signed shorts. KeyframeActor makes a key's frame its entity and builds its chain from these
 * textures, and release calls release on each frame.
 */
package unnamed;

import art.soft.GameContext;
import java.io.DataInputStream;
import java.io.IOException;

public class KeyframeActorDef
    extends Entity
{
    public PackFile[] textures;
    /**
     * A key's spriteIndex picks one of these. KeyframeActor.setup starts from keys[0], so at least
     * one key is needed, and each spriteIndex must stay below the byte count read here.
     */
    public CreatureDef[] frames;
    public Keyframe[] keys;
    public int width;
    public int height;
    public int depth;
    public short[] palette;

    public KeyframeActorDef() {
        handlerClass = KeyframeActor.class;
    }

    /**
     * Textures, frames and templates use byte counts (at most 255). Keys and palette use u16
     * counts.
     */
    protected final void read(GameContext ctx, DataInputStream in) throws IOException {
        super.read(ctx, in);
        textures = new PackFile[in.readUnsignedByte()];
        for (int i=0; i<textures.length; i++) {
            // Each acquireImage raises that pack's count, so a name listed twice is counted twice.
            textures[i] = ctx.acquireImage(in.readUTF());
        }
        frames = new CreatureDef[in.readUnsignedByte()];
        for (int i=0; i<frames.length; i++) {
            frames[i] = new CreatureDef();
            frames[i].read(ctx, in);
        }
        int count = in.readUnsignedByte();
        // Templates are only used to resolve keyframe event refs, by their order here.
        Entity[] templates = new Entity[count];
        for (int i=0; i<templates.length; i++) {
            templates[i] = ctx.level.getTemplate(in.readUTF());
        }
        // Keys resolve their event refs through the local templates array, so they have to be read
        // after it.
        keys = new Keyframe[in.readUnsignedShort()];
        for (int i=0; i<keys.length; i++) {
            keys[i] = new Keyframe();
            keys[i].read(in, templates);
        }
        width = in.readUnsignedShort();
        height = in.readUnsignedShort();
        depth = in.readUnsignedShort();
        palette = new short[in.readUnsignedShort()];
        for (int i=0; i<palette.length; i++) {
            palette[i] = in.readShort();
        }
    }

    public final void release() {
        if (frames!=null) {
            // Releases the frames in reverse order.
            for (int i=frames.length-1; i>=0; i--) {
                frames[i].release();
            }
        }
    }

}
