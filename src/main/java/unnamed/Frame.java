package unnamed;

/**
 * One animation group of a PackFile: its parts, each shown for count ticks.
 */
public final class Frame {

		/**
		 * Ticks each part lasts.
		 */
		public int count;

		/**
		 * Regions drawn in turn; a null part draws nothing.
		 */
		public FrameRegion[] parts;
	}
