package unnamed;

/**
 * Moving body of an ar definition. Each update adds the step's push, slows the velocity by the
 * zone's factors, moves, lands on the top of a standing actor and meets the other actors of the
 * sector.
 */
public class ah
    extends ak
{
    public boolean grounded;

    public void onMove(float dx, float dy) {
        velocityX += dx;
        velocityY += dy;
    }

    protected void onStep() {
    }

    protected void onContact(ak target) {
    }

    public boolean checkTouch(u sector) {
        onStep();
        Level physics = entity.game.physics;
        // Friction on the ground, damping in the air, decay for the vertical velocity.
        velocityX *= grounded ? physics.followX : physics.followSpeedX;
        velocityY *= physics.followSpeedY;
        int bottom = getTop()+entity.sizeY;
        posX += (int)velocityX;
        posY += (int)velocityY;
        grounded = false;
        for (Node n = sector.actors; n!=null; n = n.next) {
            if (n!=this && n instanceof ak) {
                ak other = (ak)n;
                int top = other.getTop();
                // A standing actor (no ah) is landed on when the bottom crosses its top from above.
                if (!(other instanceof ah) && velocityY>=0 && bottom<=top && getTop()+entity.sizeY>=top
                        && other.overlaps(getLeft(), top, entity.sizeX, 1)) {
                    posY -= getTop()+entity.sizeY-top;
                    velocityY = 0;
                    grounded = true;
                }
                onContact(other);
            }
        }
        return super.checkTouch(sector);
    }

}
