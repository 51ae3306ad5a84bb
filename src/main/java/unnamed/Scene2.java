package unnamed;

import art.soft.GameContext;

import javax.microedition.lcdui.Graphics;

/**
	 * Scene holding a chain of nodes for update/paint.
	 */
	public abstract class Scene2 {

		/**
		 * Head of a singly linked chain; nodes are reached only through next links.
		 */
		private Node firstNode;
		protected final GameContext engine;
		private KeyListener listener;

		public Scene2(GameContext gameContext) {
			this.engine = gameContext;
		}

		public final void setListener(KeyListener listener) {
			this.listener = listener;
		}

		/**
		 * Initialize scene assets.
		 */
		public abstract void init();

		/**
		 * Update all nodes in the chain.
		 */
		public void update() {
			for (Node n = this.firstNode; n != null; n = n.next) {
				n.update();
			}
		}

		/**
		 * Paint all nodes in the chain.
		 */
		public void paint(Graphics g) {
			for (Node n = this.firstNode; n != null; n = n.next) {
				n.paint(g);
			}
		}

		/**
		 * Add a node to the chain head.
		 */
		public final void addNode(Node node) {
			// Prepends, so the newest node updates and paints first and older nodes draw over it.
			node.next = this.firstNode;
			this.firstNode = node;
		}

		/**
		 * Hand all nodes back to the engine for recycling and clear the chain.
		 */
		public final void dispose() {
			// The engine receives the whole chain; the scene holds no nodes until more are added.
			this.engine.recycleComponents(this.firstNode);
			this.firstNode = null;
		}

		/**
		 * Without a listener, key events are dropped.
		 */
		public void keyPressed(int key) {
			if (this.listener != null)
				this.listener.keyPressed(key);
		}

		public void keyReleased(int key) {
			if (this.listener != null)
				this.listener.keyReleased(key);
		}
	}
