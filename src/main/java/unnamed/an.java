package unnamed;

public class an
    extends am
{

    /**
     * Replaces the pawn's texture in slot count with the definition's target, releasing the old
     * one first. Always returns false.
     */
    public final boolean attach(Pawn targetPawn) {
        ay animation;
        (animation=targetPawn.body.animation).textures[count].release(entity.game);
        animation.textures[count] = ((at)entity).target;
        ((at)entity).target.index++;
        targetPawn.playState(animation);
        return false;
    }

}
