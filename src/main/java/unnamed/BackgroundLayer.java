/*
 * Group that first fills the whole canvas with one color, then paints its children centred inside
 * an area 240 pixels wide.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class BackgroundLayer extends Group {

		private int color;

		public final void setColor(int color) {
			this.color = color;
		}

		public final void paint(Graphics g) {
			// A color of -1 skips the fill.
			if (this.color != -1) {
				g.setColor(this.color);
				g.fillRect(0, 0, this.engine.canvas.width, this.engine.canvas.height);
			}
			int areaWidth = 240;
			// Subtraction binds before the shift: a canvas width of 176 gives (240-176)>>1 = 32.
			int offset = areaWidth - this.engine.canvas.width >> 1;
			g.translate(-offset, 0);
			super.paint(g);
			g.translate(offset, 0);
		}
	}
