/*
 * Wraps the level in a scene. init builds the menu overlay once, then clears the scene, attaches
 * the level and resets the menu to page 1. update and paint take either the level path or the
 * overlay path depending on overlayShown.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import art.soft.GameContext;

/**
 * Runs the level. Key 7 routes input to the menu overlay and pauses level updates, while the
 * level is still painted underneath.
 */
public final class PlayState extends Scene2 {

    private final Level    level;
    private BackgroundLayer overlay;

    private boolean initialized;
    private boolean overlayShown;

    public PlayState(GameContext engine) {
        super(engine);

        level = engine.level;
    }

    public final void init() {

        if (!initialized) {

            overlay = (BackgroundLayer) engine.obtainComponent(BackgroundLayer.class);

            overlay.setColor(0xffffffff);
            overlay.addChild(engine.menu);

            initialized = true;
        }

        // The scene is cleared before the level loads, so each init starts from an empty scene
        // with the level as the key listener.
        dispose();
        level.attach(engine);
        engine.menu.showPage(1);

        engine.menu.selector.setValue(1);
        closeOverlay();
    }

    public final void update() {

        if (!overlayShown) {

            level.update();
            super.update();

        } else {
            overlay.update();
        }
    }

    public final void paint(Graphics g) {

        level.paint(g);

        if (!overlayShown) {
            super.paint(g);
        } else {
            overlay.paint(g);
        }
    }

    public final void closeOverlay() {
        setListener(level);
        overlayShown = false;
    }

    public final void keyPressed(int key) {

        // While the overlay is shown, every key, including 7, goes to the scene's listener, which
        // is the menu until closeOverlay makes the level the listener again.
        if (overlayShown || key != 7) {
            super.keyPressed(key);
        } else {
            setListener(engine.menu);
            overlayShown = true;
        }
    }
}
