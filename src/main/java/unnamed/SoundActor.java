package unnamed;

import art.soft.GameContext;
import javax.microedition.lcdui.Graphics;

/**
 * Sound of a SoundDef: plays its Mesh at its volume once, then leaves the sector.
 */
public class SoundActor
    extends Controller
{

    public void setup(GameContext context, Entity definition, Entity endDef) {
        entity = definition;
    }

    public boolean act(Sector sector) {
        SoundDef def = (SoundDef)entity;
        def.sound.play(def.volume);
        return true;
    }

    public void paint(Graphics g) {
    }

}
