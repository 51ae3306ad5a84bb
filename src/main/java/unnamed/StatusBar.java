package unnamed;

import javax.microedition.lcdui.Graphics;

import art.soft.GameContext;

public class StatusBar extends AnimatedSprite {

		/**
		 * Animator drawing the icon of the pawn's held item.
		 */
		private Animator iconAnimator;

		/**
		 * Health bar width currently shown; shrinks toward the real value.
		 */
		private int shown = 0;

		/**
		 * Pawn whose status is shown.
		 */
		private Pawn pawn;

		public final void bind(Pawn pawn) {
			this.iconAnimator = pawn.context.obtainSprite();
			this.pawn = pawn;
		}

		public final void paint(Graphics g) {
			int health;
			// Zero health hides everything; negative health shows the sprite and icon but no bar.
			if ((health = this.pawn.body.getHealth()) != 0) {
				this.animator.paint(g, this.x, this.y);
				int anchorX = this.x >> 2;
				int anchorY = this.y >> 2;
				if (health > 0) {
					// Scales by powers of two: barScale 2 keeps health, 3 doubles it, 1 halves
					// it.
					int shift = this.pawn.barScale - 2;
					int barWidth;
					if (shift >= 0) {
						barWidth = health << shift;
					} else {
						barWidth = health >> -shift;
					}

					int current;
					// After damage a white strip spans old to new width and shrinks 4 pixels per
					// paint.
					if ((current = this.shown) > barWidth) {
						g.setColor(0xFFFFFF);
						g.fillRect(anchorX + 12 + barWidth, anchorY - 4, current - barWidth, 4);
						this.shown -= 4;
					} else {
						this.shown = barWidth;
					}

					g.setColor(0xFF0000);
					g.fillRect(anchorX + 12, anchorY - 4, barWidth, 4);
					int maxHealth = this.pawn.body.getMaxHealth();
					int frameWidth;
					if (shift >= 0) {
						frameWidth = maxHealth << shift;
					} else {
						frameWidth = maxHealth >> -shift;
					}

					g.setColor(0x000000);
					// Outline surrounds the full-health bar width.
					g.drawRect(anchorX + 10, anchorY - 6, frameWidth + 3, 7);
				}

				if (this.pawn.heldItem != null) {
					// The held item's definition must be a ConsumableDef, or the cast throws.
					ConsumableDef item = (ConsumableDef) this.pawn.heldItem.entity;
					this.iconAnimator.setPackAndFrame(item.link, item.linkSlot);
					this.iconAnimator.advance(true);
					this.iconAnimator.paint(g, this.x + 50, this.y + 20);
					int count;
					if ((count = this.pawn.heldItem.getCount()) >= 0) {
						g.setColor(0x000000);
						g.drawString("x " + count, anchorX + 22, anchorY + 2, Graphics.TOP | Graphics.LEFT);
					}
				}

			}
		}

		public final void detach(GameContext gameContext) {
			super.detach(gameContext);
			this.pawn = null;
		}
	}
