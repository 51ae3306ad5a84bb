/*
 * Plays a frame group of a PackFile, showing each part of the group for the group's count of
 * ticks. Animators link through next into a chain that paints and advances together. The same next
 * link also threads the pool of free animators in GameContext.freeSprites once an animator is
 * released. setPack must come before setFrame, because setFrame indexes pack.groups.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import art.soft.GameContext;

public final class Animator {

		/**
		 * Package to use for rendering.
		 */
		private PackFile pack;

		/**
		 * Currently selected frame group.
		 */
		private Frame frame;

		/**
		 * Ticks remaining until next animation frame.
		 */
		private int remaining;

		/**
		 * Current parts index within this group.
		 */
		private int index;

		/**
		 * Next animator in the chain.
		 */
		public Animator next;

		public final void setPack(PackFile pack) {
			this.pack = pack;
		}

		/**
		 * Timing restarts only when the group actually changes, so calling this every tick with
		 * the same frame does not restart the animation.
		 */
		public final void setFrame(int frame) {
			Frame p;
			if ((p = this.pack.groups[frame]) != this.frame) {
				this.frame = p;
				this.remaining = p.count;
				this.index = 0;
			}
		}

		public final void setPackAndFrame(PackFile pack, int frame) {
			this.pack = pack;
			Frame p;
			if ((p = this.pack.groups[frame]) != this.frame) {
				this.frame = p;
				this.remaining = p.count;
				this.index = 0;
			}
		}

		public final void reset() {
			this.remaining = this.frame.count;
			this.index = 0;
		}

		/**
		 * Draws the current part of every animator in the chain at the same anchor. Null parts,
		 * which PackFile keeps for zero-size regions, are skipped.
		 */
		public final void paint(Graphics g, int anchorX, int anchorY) {
			Animator current = this;
			while (true) {
				FrameRegion region;
				if ((region = current.frame.parts[current.index]) != null) {
					region.draw(g, current.pack.image, anchorX, anchorY, false, false);
				}
				if (current.next == null) {
					return;
				}
				current = current.next;
			}
		}

		public final void paintFlipped(Graphics g, int anchorX, int anchorY, boolean flipX, boolean flipY) {
			Animator current = this;
			while (true) {
				FrameRegion region;
				if ((region = current.frame.parts[current.index]) != null) {
					region.draw(g, current.pack.image, anchorX, anchorY, flipX, flipY);
				}
				if (current.next == null) {
					return;
				}
				current = current.next;
			}
		}

		/**
		 * The rest of the chain is released first. Then this animator is pushed onto the free
		 * list, which overwrites next and breaks the chain up.
		 */
		public final void release(GameContext gameContext) {
			if (this.next != null) {
				this.next.release(gameContext);
			}

			this.pack = null;
			this.frame = null;
			this.next = gameContext.freeSprites;
			gameContext.freeSprites = this;
		}

		/**
		 * Example with count 3 and two parts: the index moves to 1 after three ticks and reaches 2
		 * after three more. With animate it then wraps to 0; without it, it stays at 1 and returns
		 * true. The result reflects this animator only, not the rest of the chain.
		 */
		public final boolean advance(boolean animate) {
			if (this.next != null) {
				this.next.advance(animate);
			}

			--this.remaining;
			if (this.remaining <= 0) {
				this.remaining = this.frame.count;
				++this.index;
				if (this.index >= this.frame.parts.length) {
					this.index = animate ? 0 : this.frame.parts.length - 1;
					if (!animate) {
						return true;
					}
				}
			}
			return false;
		}
	}
