/*
 * Loads an animation asset: its textures, sprite frames as BodyDef records, keyframes and the
 * tables that AnimationPlayer uses to map a frame index, grounded or airborne, to a key and a
 * per-frame push. The stream is read in one fixed order, and players then read the loaded set
 * without changing it. release gives back the textures it acquired.
 */
package unnamed;

import art.soft.GameContext;
import java.io.DataInputStream;
import java.io.IOException;

public class AnimationSet
    extends Entity
{
    public String label;
    public PackFile[] textures;
    public BodyDef[] frames;
    public Keyframe[] keys;
    public int stride;
    public int initialKey;
    public int startFrame;
    public int restartFrame;
    public float rootDx;
    public float rootDy;
    public short[] frameMap;
    public float[] frameOffsetX;
    public float[] frameOffsetY;

    /**
     * These are defaults until read replaces them, and stride is overwritten from the stream.
     */
    public AnimationSet() {
        stride = 13;
        handlerClass = AnimationPlayer.class;
    }

    protected final void read(GameContext ctx, DataInputStream in) throws IOException {
        super.read(ctx, in);
        label = in.readUTF();
        if (label.length()==0) {
            label = null;
        }
        int count = in.readUnsignedByte();
        textures = new PackFile[count];
        for (int i=0; i<textures.length; i++) {
            textures[i] = ctx.acquireImage(in.readUTF());
        }
        frames = new BodyDef[in.readUnsignedByte()];
        for (int i=0; i<frames.length; i++) {
            frames[i] = new BodyDef();
            frames[i].read(ctx, in);
        }
        // Templates are resolved by name through the current level. They are kept only long enough
        // for the keys to bind event templates by byte index, so they must be read before the
        // keys.
        Entity[] templates = new Entity[in.readUnsignedByte()];
        for (int i=0; i<templates.length; i++) {
            templates[i] = ctx.level.getTemplate(in.readUTF());
        }
        keys = new Keyframe[in.readUnsignedShort()];
        for (int i=0; i<keys.length; i++) {
            keys[i] = new Keyframe();
            keys[i].read(in, templates);
        }
        // Distance between the ground and airborne halves of frameMap. AnimationPlayer indexes up
        // to 2*stride-1, so frameMap and the offset arrays need at least that many entries.
        stride = in.readUnsignedShort();
        initialKey = in.readUnsignedShort();
        startFrame = in.readUnsignedShort();
        restartFrame = in.readUnsignedShort();
        rootDx = in.readFloat();
        rootDy = in.readFloat();
        frameMap = new short[in.readUnsignedShort()];
        for (int i=0; i<frameMap.length; i++) {
            frameMap[i] = in.readShort();
        }
        // count is reused here for the shared length of both offset arrays, which are read as
        // interleaved X,Y pairs.
        frameOffsetX = new float[count = in.readUnsignedShort()];
        frameOffsetY = new float[count];
        for (int i=0; i<count; i++) {
            frameOffsetX[i] = in.readFloat();
            frameOffsetY[i] = in.readFloat();
        }
    }

    public final void release() {
        for (int i=textures.length-1; i>=0; i--) {
            textures[i].release(game);
        }
    }

}
