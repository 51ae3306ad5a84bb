/*
 * Node that holds a singly linked list of children and updates and paints them in list order.
 * addChild prepends, so the newest child is painted first and the earliest child ends up on top.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import art.soft.GameContext;

public class Group extends Node {

		/**
		 * Linked list of children nodes.
		 */
		private Node children;

		/**
		 * Game context.
		 */
		public GameContext engine;

		public final void attach(GameContext gameContext) {
			this.engine = gameContext;
		}

		public final boolean update() {
			for (Node n = this.children; n != null; n = n.next) {
				n.update();
			}
			return false;
		}

		public void paint(Graphics g) {
			for (Node n = this.children; n != null; n = n.next) {
				n.paint(g);
			}
		}

		/**
		 * Uses the engine stored by attach, so attach must have run before this. The children are
		 * handed to the engine for recycling.
		 */
		public final void detach(GameContext gameContext) {
			this.engine.recycleComponents(this.children);
			this.children = null;
			this.engine = null;
		}

		public final void addChild(Node node) {
			node.next = this.children;
			this.children = node;
		}
	}
