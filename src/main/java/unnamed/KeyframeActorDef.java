package unnamed;

import art.soft.GameContext;
import java.io.DataInputStream;
import java.io.IOException;

public class KeyframeActorDef
    extends Entity
{
    public PackFile[] images;
    public CreatureDef[] items;
    public Keyframe[] frames;
    public int width;
    public int height;
    public int depth;
    public short[] palette;

    public KeyframeActorDef() {
        handlerClass = KeyframeActor.class;
    }

    /**
     * Images, items and templates use byte counts (at most 255). Keyframes and palette use u16
     * counts.
     */
    protected final void read(GameContext ctx, DataInputStream in) throws IOException {
        super.read(ctx, in);
        images = new PackFile[in.readUnsignedByte()];
        for (int i=0; i<images.length; i++) {
            images[i] = ctx.acquireImage(in.readUTF());
        }
        items = new CreatureDef[in.readUnsignedByte()];
        for (int i=0; i<items.length; i++) {
            items[i] = new CreatureDef();
            items[i].read(ctx, in);
        }
        int count = in.readUnsignedByte();
        // Templates are only used to resolve keyframe event refs, by their order here.
        Entity[] templates = new Entity[count];
        for (int i=0; i<templates.length; i++) {
            templates[i] = ctx.level.getTemplate(in.readUTF());
        }
        frames = new Keyframe[in.readUnsignedShort()];
        for (int i=0; i<frames.length; i++) {
            frames[i] = new Keyframe();
            frames[i].read(in, templates);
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
        if (items!=null) {
            // Applies items in reverse order.
            for (int i=items.length-1; i>=0; i--) {
                items[i].release();
            }
        }
    }

}
