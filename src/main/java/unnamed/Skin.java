/*
 * Swaps one texture of the pawn's current animation, at index count, for the definition's image,
 * then replays that animation. attach reports false.
 */
package unnamed;

public class Skin
    extends Consumable
{

    public final boolean attach(Pawn targetPawn) {
        AnimationSet animation = targetPawn.body.animation;
        animation.textures[count].release(entity.game);
        animation.textures[count] = ((ConsumableDef)entity).target;
        ((ConsumableDef)entity).target.refCount++;
        targetPawn.playState(animation);
        return false;
    }

}
