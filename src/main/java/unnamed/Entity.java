/*
 * Base of every loadable definition. load reads a type byte that picks the subclass from
 * typeClasses, and that subclass's read then parses the rest of the object file, starting with the
 * shared header of handler name, anchor and size. spawn builds a live actor of the handler class
 * from the pool, sets it up from this definition and adds it to a sector.
 */
package unnamed;

import art.soft.GameContext;
import java.io.DataInputStream;
import java.io.IOException;

public abstract class Entity
{
    /**
     * Matched by index against handlerClasses; both arrays must stay in the same order.
     */
    private static final String[] handlerNames = {
        "AI.ShovelElf", "items.Item", "items.Skin"
    };

    private static final Class[] handlerClasses = {
        ShovelElf.class, Consumable.class, Skin.class
    };

    /**
     * The index is the type byte at the start of an object file, so this order is part of the file
     * format.
     */
    private static final Class[] typeClasses = {
        SpriteDef.class, SoundDef.class, CreatureDef.class, KeyframeActorDef.class, BodyDef.class,
        AnimationSet.class, GeneratorDef.class, ConsumableDef.class
    };

    public boolean persistent;
    public GameContext game;
    public Class handlerClass;
    public int anchorX;
    public int anchorY;
    public int sizeX;
    public int sizeY;

    public static Entity load(GameContext ctx, String id) {
        Entity e;
        int type;
        DataInputStream in = ctx.openStream("objects/"+id+".obj");
        e = null;
        try {
            type = in.readUnsignedByte();
            try {
                e = (Entity)typeClasses[type].newInstance();
            } catch (InstantiationException ile) {
            } catch (IllegalAccessException ile) {
            }
            // If instantiation fails, e stays null, no read happens and the stream is still
            // closed.
            if (e!=null) {
                e.read(ctx, in);
            }
            in.close();
        } catch (IOException ioe){
            // A read error discards the partly read definition and returns null.
            e = null;
            try {
                in.close();
            } catch (IOException closing) {
            }
        }
        return e;
    }

    protected void read(GameContext ctx, DataInputStream in) throws IOException {
        game = ctx;
        String targetName;
        // A handler name replaces the subclass default only when it matches handlerNames. Unknown
        // names keep the default.
        if ((targetName=in.readUTF()).length()!=0) {
            for (int i=handlerNames.length-1; i>=0; i--) {
                if (handlerNames[i].equals(targetName)) {
                    handlerClass = handlerClasses[i];
                }
            }
        }
        // The anchor is signed and the size is unsigned.
        anchorX = in.readShort();
        anchorY = in.readShort();
        sizeX = in.readUnsignedShort();
        sizeY = in.readUnsignedShort();
    }

    public final Controller spawn(GameContext ctx, Sector target, int posX, int posY, Entity endDef) {
        Controller a = (Controller)ctx.obtainComponent(handlerClass);
        // A null from the pool means no actor is spawned and null is returned.
        if (a!=null) {
            // setup runs before positioning and before the actor joins the sector.
            a.setup(ctx, this, endDef);
            a.setPosition(posX, posY);
            target.addActor(a);
        }
        return a;
    }

    public final int getAnchorX() {
        return anchorX;
    }

    public final int getAnchorY() {
        return anchorY;
    }

    public abstract void release();

}
