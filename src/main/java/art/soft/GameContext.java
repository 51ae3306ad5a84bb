package art.soft;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.Animator;
import unnamed.IntroScene;
import unnamed.Level;
import unnamed.MainMenuScene;
import unnamed.Menu;
import unnamed.Mesh;
import unnamed.Node;
import unnamed.PackFile;
import unnamed.PlayState;
import unnamed.Scene2;
import unnamed.StringMap;

/**
 * The MIDlet and the hub every part reaches: the canvas and its scenes, the node and sprite
 * pools, and the counted image packs.
 */
public final class GameContext extends MIDlet {

		public GameCanvas canvas;

		public Scene2 mainMenu;

		public PlayState playState;

		public Level level;

		/**
		 * The menu, set by MainMenuScene.
		 */
		public Menu menu;

		/**
		 * Free list of animators, linked by next.
		 */
		public Animator freeSprites;

		/**
		 * Recycled nodes by class name, each entry a chain linked by next.
		 */
		private final StringMap components = new StringMap();

		/**
		 * Loaded image packs by name.
		 */
		private final StringMap images = new StringMap();

		protected final void startApp() {
			if (this.canvas == null) {
				this.canvas = new GameCanvas();
				this.level = new Level();
				this.playState = new PlayState(this);
				this.mainMenu = new MainMenuScene(this);
				this.canvas.show(new IntroScene(this));
				Display.getDisplay(this).setCurrent(this.canvas);
				new Thread(this.canvas).start();
			}
		}

		protected final void pauseApp() {
		}

		protected final void destroyApp(boolean unconditional) {
			this.canvas.running = false;
		}

		public final Animator obtainSprite() {
			Animator sprite = this.freeSprites;
			if (sprite == null) {
				return new Animator();
			}
			this.freeSprites = sprite.next;
			sprite.next = null;
			return sprite;
		}

		/**
		 * A recycled node of the class, or a new one; null when it can't be made.
		 */
		public final Node obtainComponent(Class type) {
			Node node = (Node) this.components.get(type.getName());
			if (node != null) {
				this.components.put(type.getName(), node.next);
			} else {
				try {
					node = (Node) type.newInstance();
				} catch (InstantiationException e) {
					return null;
				} catch (IllegalAccessException e) {
					return null;
				}
			}
			node.next = null;
			node.attach(this);
			return node;
		}

		/**
		 * Detaches every node of the chain and keeps it for reuse.
		 */
		public final void recycleComponents(Node chain) {
			while (chain != null) {
				Node next = chain.next;
				chain.detach(this);
				String name = chain.getClass().getName();
				chain.next = (Node) this.components.get(name);
				this.components.put(name, chain);
				chain = next;
			}
		}

		/**
		 * The pack of name.png and name.pak, read once and counted while it is in use.
		 */
		public final PackFile acquireImage(String name) {
			PackFile pack = (PackFile) this.images.get(name);
			if (pack == null) {
				Image image;
				try {
					image = Image.createImage("/" + name + ".png");
				} catch (IOException e) {
					throw new RuntimeException(name + ".png: " + e.getMessage());
				}
				pack = new PackFile(this, image, name);
				this.images.put(name, pack);
			}
			pack.refCount++;
			return pack;
		}

		public final void releaseImage(String name) {
			PackFile pack = (PackFile) this.images.get(name);
			if (pack != null && --pack.refCount <= 0) {
				this.images.remove(name);
			}
		}

		public final Mesh acquireMesh(String name) {
			return new Mesh(this, name);
		}

		/**
		 * A resource of the jar, or null when there is none.
		 */
		public final DataInputStream openStream(String path) {
			InputStream in = getClass().getResourceAsStream("/" + path);
			return in == null ? null : new DataInputStream(in);
		}
	}
