package unnamed;

import art.soft.GameContext;

/**
 * Generator of a GeneratorDef: every respawnTime updates it puts the template linkId into its
 * sector at its drop offset and pushes it by pushX, pushY. Without a link it puts nothing out.
 */
public class Generator
    extends Creature
{
    private int timer;

    public void setup(GameContext context, Entity definition, Entity endDef) {
        super.setup(context, definition, endDef);
        timer = 0;
    }

    public boolean act(Sector sector) {
        GeneratorDef generator = (GeneratorDef)entity;
        if (++timer>=generator.respawnTime && generator.linkId!=-1) {
            timer = 0;
            Controller made = generator.game.level.getTemplateAt(generator.linkId).spawn(generator.game, sector, posX+generator.dropOffsetX, posY+generator.dropOffsetY, null);
            if (made instanceof Creature) {
                ((Creature)made).push(generator.pushX, generator.pushY);
            }
        }
        return super.act(sector);
    }

}
