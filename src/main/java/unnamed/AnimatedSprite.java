/*
 * Places one animation at a position, using an Animator taken from the GameContext pool. attachTo
 * must run before setFrame, update or paint, because each of these uses the animator directly.
 * update advances the animator chain, paint draws it at x and y, and detach hands the chain back
 * to the pool.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import art.soft.GameContext;

public class AnimatedSprite extends Node {

		/**
		 * Animator drawing this sprite; see attachTo.
		 */
		public Animator animator;

		public int x;
		public int y;
		private boolean active = true;

		/**
		 * Any animator already held is released to the pool first, so attaching again does not
		 * leave a chain behind.
		 */
		public final void attachTo(GameContext gameContext, PackFile pack) {
			if (this.animator != null) {
				this.animator.release(gameContext);
			}
			(this.animator = gameContext.obtainSprite()).setPack(pack);
		}

		public final void setFrame(int frame) {
			this.animator.setFrame(frame);
		}

		/**
		 * The flag is passed to advance as its animate argument. Paused, the animation plays
		 * through once and holds its last part instead of looping.
		 */
		public final void setPaused(boolean paused) {
			this.active = !paused;
		}

		public final void setPosition(int x, int y) {
			this.x = x;
			this.y = y;
		}

		/**
		 * Only sets the sprite active again; the context is not stored.
		 */
		public final void attach(GameContext gameContext) {
			this.active = true;
		}

		/**
		 * Returns true once a paused animation has reached its last part.
		 */
		public final boolean update() {
			return this.animator.advance(this.active);
		}

		public void paint(Graphics g) {
			this.animator.paint(g, this.x, this.y);
		}

		public void detach(GameContext gameContext) {
			this.animator.release(gameContext);
			this.animator = null;
		}
	}
