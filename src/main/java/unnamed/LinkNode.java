package unnamed;

/**
 * Spawn cell of a sector: where its start template is put, and the end template dropped when
 * that actor dies.
 */
public final class LinkNode {

		public int offsetX;
		public int offsetY;
		public Entity startDef;
		public Entity endDef;

		/**
		 * Next cell in file order.
		 */
		public LinkNode next;
	}
