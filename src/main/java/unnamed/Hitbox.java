/*
 * Hit rectangle relative to the striker, with damage, type mask and knockback for Creature.strike.
 */
package unnamed;

public final class Hitbox
{
    public int offsetX;
    public int offsetY;
    public int width;
    public int height;
    public int damage;
    public int typeMask;
    public float knockbackX;
    public float knockbackY;

    public Hitbox() {
    }

}
