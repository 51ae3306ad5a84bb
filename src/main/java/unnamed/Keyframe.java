/*
 * One step of an animation: which frame to show, how many ticks it lasts, which key follows, child
 * sprite references, and optional hitboxes and events. read parses these in that order from the
 * AnimationSet stream. It binds each event's template by a byte index into the refs array loaded
 * just before.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class Keyframe
{
    public int spriteIndex;
    public int duration;
    public int nextIndex;
    public short[] childRefs;
    public Hitbox[] hitboxes;
    public Event[] events;

    public Keyframe() {
        // Stays -1 until read sets a real successor.
        nextIndex = -1;
    }

    public final void read(DataInputStream in, Entity[] refs) throws IOException {
        spriteIndex = in.readUnsignedByte();
        duration = in.readUnsignedShort();
        nextIndex = in.readUnsignedShort();
        // childRefs is always allocated, possibly empty, while hitboxes and events stay null when
        // their count is 0, which callers test for.
        childRefs = new short[in.readUnsignedByte()];
        for (int j = 0; j<childRefs.length; j++) {
            childRefs[j] = in.readShort();
        }
        int hitboxCount;
        if ((hitboxCount=in.readUnsignedByte())!=0) {
            hitboxes = new Hitbox[hitboxCount];
            for (int j = 0; j<hitboxes.length; j++) {
                hitboxes[j] = new Hitbox();
                hitboxes[j].offsetX = in.readShort();
                hitboxes[j].offsetY = in.readShort();
                hitboxes[j].width = in.readUnsignedShort();
                hitboxes[j].height = in.readUnsignedShort();
                // Damage is signed, and Creature.damage adds it to health.
                hitboxes[j].damage = in.readShort();
                hitboxes[j].typeMask = in.readUnsignedShort();
                hitboxes[j].knockbackX = in.readFloat();
                hitboxes[j].knockbackY = in.readFloat();
            }
        }
        int eventCount;
        if ((eventCount=in.readUnsignedByte())!=0) {
            events = new Event[eventCount];
            for (int j = 0; j<events.length; j++) {
                events[j] = new Event();
                events[j].mirrored = in.readBoolean();
                events[j].offsetX = in.readShort();
                events[j].offsetY = in.readShort();
                events[j].template = refs[in.readUnsignedByte()];
            }
        }
    }

}
