package unnamed;

/**
 * Moving body of a BodyDef. Each update adds the step's push, slows the velocity by the
 * zone's factors, moves, lands on the top of a standing actor and meets the other actors of the
 * sector.
 */
public class Body
    extends Creature
{
    public boolean grounded;

    public void push(float dx, float dy) {
        velocityX += dx;
        velocityY += dy;
    }

    protected void onStep() {
    }

    protected void onContact(Creature target) {
    }

    public boolean act(Sector sector) {
        onStep();
        Level level = entity.game.level;
        // Friction on the ground, damping in the air, decay for the vertical velocity.
        velocityX *= grounded ? level.friction : level.damping;
        velocityY *= level.decay;
        int bottom = getTop()+entity.sizeY;
        posX += (int)velocityX;
        posY += (int)velocityY;
        grounded = false;
        for (Node n = sector.actors; n!=null; n = n.next) {
            if (n!=this && n instanceof Creature) {
                Creature other = (Creature)n;
                int top = other.getTop();
                // A standing actor (no Body) is landed on when the bottom crosses its top from above.
                if (!(other instanceof Body) && velocityY>=0 && bottom<=top && getTop()+entity.sizeY>=top
                        && other.overlaps(getLeft(), top, entity.sizeX, 1)) {
                    posY -= getTop()+entity.sizeY-top;
                    velocityY = 0;
                    grounded = true;
                }
                onContact(other);
            }
        }
        return super.act(sector);
    }

}
