package unnamed;

/**
 * "AI.ShovelElf": steers itself at the current pawn's body. It faces it, walks (weight 6) and
 * strikes (weight 3) while it overlaps it.
 */
public class ShovelElf
    extends AnimationPlayer
{

    public boolean act(Sector sector) {
        AnimationPlayer target = entity.game.level.getCurrentPawn().body;
        if (health!=0 && target.getHealth()!=0) {
            setFlipX(target.posX<posX);
            setFrameIndex(target.overlaps(getLeft(), getTop(), entity.sizeX, entity.sizeY) ? 3 : 6);
        }
        return super.act(sector);
    }

}
