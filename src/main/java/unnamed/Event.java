/*
 * Spawns an actor from a template beside a host creature, mirroring the offset and the actor's
 * flips on each axis the host is flipped on, then adds the actor to the sector.
 */
package unnamed;

import art.soft.GameContext;

public final class Event {

    public Entity template;

    public int offsetX;
    public int offsetY;

    public boolean mirrored = false;

    public final Controller spawn(GameContext engine, Creature host, Sector sector) {

        // If the engine yields no component for the template's handler class, nothing is added and
        // null is returned.
        Creature projectile = (Creature) engine.obtainComponent(template.handlerClass);

        if (projectile != null) {

            projectile.setup(engine, template, null);
            projectile.setFlipY(mirrored);
            projectile.setPosition(
                    host.posX + (host.isFlipX() ? -offsetX : offsetX),
                    host.posY + (host.isFlipY() ? -offsetY : offsetY)
            );

            if (host.isFlipX()) {
                projectile.setFlipX(!projectile.isFlipX());
            }

            if (host.isFlipY()) {
                projectile.setFlipY(!projectile.isFlipY());
            }

            sector.addActor(projectile);
        }

        return projectile;
    }
}
