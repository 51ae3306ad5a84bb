/*
 * Definition for Consumable items. After the BodyDef fields it reads an optional item name, an
 * optional linked image with its slot, and the use count. These definitions are marked persistent.
 */
package unnamed;

import art.soft.GameContext;
import java.io.DataInputStream;
import java.io.IOException;

public class ConsumableDef
    extends BodyDef
{
    public String name;
    public PackFile link;
    public int count;
    public int linkSlot;

    public ConsumableDef() {
        handlerClass = Consumable.class;
        persistent = true;
    }

    protected final void read(GameContext ctx, DataInputStream in) throws IOException {
        super.read(ctx, in);
        String objectName=in.readUTF();
        name = (objectName.length()!=0) ? objectName : null;
        String linkName;
        // The slot byte is present only when a link name is given.
        if ((linkName=in.readUTF()).length()>0) {
            linkSlot = in.readUnsignedByte();
            link = ctx.acquireImage(linkName);
        }
        count = in.readUnsignedShort();
        // 0xffff becomes -1, the count that Consumable never decrements.
        if (count==0xffff) {
            count = -1;
        }
    }
}
