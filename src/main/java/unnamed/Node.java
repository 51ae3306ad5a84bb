/*
 * Base of the scene elements, linked through next into singly linked chains owned by a Group or a
 * Scene2.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import art.soft.GameContext;

public abstract class Node {

		/**
		 * Next node in the owning chain.
		 */
		public Node next;

		public abstract void attach(GameContext gameContext);

		public abstract boolean update();

		public abstract void paint(Graphics g);

		public abstract void detach(GameContext gameContext);
	}
