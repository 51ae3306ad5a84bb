package unnamed;

import art.soft.GameContext;
import javax.microedition.lcdui.Graphics;

/**
 * Sound of an aw definition: plays its Mesh at its volume once, then leaves the sector.
 */
public class aj
    extends Controller
{

    public void onHit(GameContext context, Entity definition, Entity spawner) {
        entity = definition;
    }

    public boolean checkTouch(u sector) {
        aw sound = (aw)entity;
        sound.effect.play(sound.volume);
        return true;
    }

    public void paint(Graphics g) {
    }

}
