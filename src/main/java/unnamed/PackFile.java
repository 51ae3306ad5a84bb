/*
 * Reads a .pak description of frames cut from one shared image. The file holds an unsigned byte
 * group count. Each group then has an unsigned byte tick count and an unsigned short region count,
 * followed by six signed shorts per region: srcX, srcY, maxX, maxY, offsetX and offsetY. Regions
 * of zero size are stored as null, which Animator skips.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import art.soft.GameContext;

/**
	 * Sprite data package for loading/ reusing sprite frames/ images into the game.
	 */
	public final class PackFile {

		/**
		 * Group of local (package) animation frames.
		 */
		Frame[] groups;

		/**
		 * Sprite image of the package (shared between all frames/ parts).
		 */
		Image image;

		/**
		 * Package file name.
		 */
		private String name;

		public int refCount;

		public PackFile() {
		}

		public PackFile(GameContext gameContext, Image image, String packFileName) {
			this.name = packFileName;
			this.image = image;
			DataInputStream ds = gameContext.openStream(packFileName + ".pak");
			try {
				int frameCount = ds.readUnsignedByte();
				this.groups = new Frame[frameCount];
				for (int i = 0; i < frameCount; ++i) {
					this.groups[i] = new Frame();
					this.groups[i].count = ds.readUnsignedByte();
					int regionCount = ds.readUnsignedShort();
					this.groups[i].parts = new FrameRegion[regionCount];
					for (int j = 0; j < regionCount; ++j) {
						this.groups[i].parts[j] = new FrameRegion();
						this.groups[i].parts[j].srcX = ds.readShort();
						this.groups[i].parts[j].srcY = ds.readShort();
						this.groups[i].parts[j].maxX = ds.readShort();
						this.groups[i].parts[j].maxY = ds.readShort();
						this.groups[i].parts[j].offsetX = ds.readShort();
						this.groups[i].parts[j].offsetY = ds.readShort();
						// Size is the absolute difference of the corners: srcX 10 and maxX 42 give
						// 32. When srcX exceeds maxX, FrameRegion draws from maxX mirrored.
						this.groups[i].parts[j].width = Math.abs(this.groups[i].parts[j].maxX - this.groups[i].parts[j].srcX);
						this.groups[i].parts[j].height = Math.abs(this.groups[i].parts[j].maxY - this.groups[i].parts[j].srcY);
						// A zero width or height leaves a null part.
						if (this.groups[i].parts[j].width <= 0 || this.groups[i].parts[j].height <= 0) {
							this.groups[i].parts[j] = null;
						}
					}
				}
				// On an IOException reading stops, and the groups read so far stay as they are.
				ds.close();
			} catch (IOException e) {
			}
		}

		/**
		 * Only the shared image is released, by name, through the context.
		 */
		public final void release(GameContext gameContext) {
			gameContext.releaseImage(this.name);
		}
	}
