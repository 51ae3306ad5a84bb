package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class FrameRegion {

		/**
		 * Width of the frame region.
		 */
		public int width;
		/**
		 * Height of the frame region.
		 */
		public int height;
		public int srcX;
		public int srcY;
		public int maxX;
		public int maxY;
		public int offsetX;
		public int offsetY;

		/**
		 * Anchors are in quarter pixels: anchor 640 maps to pixel 160.
		 */
		public final void draw(Graphics g, Image image, int anchorX, int anchorY, boolean flipX, boolean flipY) {
			int scaledX = anchorX >> 2;
			int scaledY = anchorY >> 2;
			int drawX = scaledX - (flipX ? width - offsetX : offsetX);
			int drawY = scaledY - (flipY ? offsetY : height - offsetY);
			int srcOffsetX;
			// A start past its max marks mirrored data: draw from the max corner and invert the
			// flip.
			if (srcX > maxX) {
				srcOffsetX = maxX;
				flipX = !flipX;
			} else {
				srcOffsetX = srcX;
			}

			int srcOffsetY;
			if (srcY > maxY) {
				srcOffsetY = maxY;
				flipY = !flipY;
			} else {
				srcOffsetY = srcY;
			}

			// A mirror turned by 180 degrees flips vertically; a turn by 180 degrees flips both ways.
			g.drawRegion(image, srcOffsetX, srcOffsetY, width, height,
					flipX ? (flipY ? Sprite.TRANS_ROT180 : Sprite.TRANS_MIRROR) : (flipY ? Sprite.TRANS_MIRROR_ROT180 : Sprite.TRANS_NONE),
					drawX, drawY, Graphics.TOP | Graphics.LEFT);
		}
	}
