package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import art.soft.GameContext;

public final class BoundedMover {

		public int color;

		public int cellChecks;
		public int actorChecks;

		/**
		 * Region the position is clamped to (x, y, width, height).
		 */
		private int minX;
		private int minY;
		private int rangeW;
		private int rangeH;

		private int flags;
		public float friction = 0.98f;
		public boolean inverted = false;
		public float damping = 0.95f;
		public float decay = 0.999f;
		public float accel = 0.16f;
		public float maxSpeed = 0.16f;
		private boolean startActive = false;
		private boolean active;
		private GameContext engine;

		/**
		 * Linked or target camera mover.
		 */
		public BoundedMover link;

		public final void load(DataInputStream ds, GameContext gameContext) throws IOException {
			this.engine = gameContext;
			this.startActive = ds.readBoolean();
			this.active = this.startActive;
			// Three bytes, low first: 0x10, 0x02, 0x00 give 528.
			this.color = ds.readUnsignedByte() | ds.readUnsignedByte() << 8 | ds.readUnsignedByte() << 16;
			this.minX = ds.readInt();
			this.minY = ds.readInt();
			this.rangeW = ds.readInt();
			this.rangeH = ds.readInt();
			// Low nibble goes to cellChecks, high nibble to actorChecks: 0x3A gives 10 and 3. Both
			// are checkBounds flags: Sector.update spawns cells with the first and keeps actors with
			// the second.
			int checks = ds.readUnsignedByte();
			this.cellChecks = checks & 15;
			this.actorChecks = checks >>> 4;
			// Only the high nibble of this byte holds the lock flags.
			this.flags = ds.readUnsignedByte() >>> 4;
			this.inverted = ds.readBoolean();
			this.friction = ds.readFloat();
			this.damping = ds.readFloat();
			this.decay = ds.readFloat();
			this.accel = ds.readFloat();
			this.maxSpeed = ds.readFloat();
		}

		public final void bind(GameContext gameContext) {
			this.engine = gameContext;
			this.active = this.startActive;
		}

		/**
		 * Each set flag bit adds a check; any failing check returns false, and no set bits return
		 * true.
		 */
		public final boolean checkBounds(Entity entity, int anchorX, int anchorY, int x, int y, int viewX, int viewY, int checks) {
			if ((checks & 1) != 0 && y - anchorY + entity.sizeY < viewY) {
				return false;
			} else if ((checks & 4) != 0 && x - anchorX + entity.sizeX < viewX) {
				return false;
			} else if ((checks & 2) != 0 && y - anchorY > this.engine.canvas.viewHeight + viewY) {
				return false;
			} else if ((checks & 8) != 0 && x - anchorX > this.engine.canvas.viewWidth + viewX) {
				return false;
			}
			return true;
		}

		public final void move(int x, int y) {
			Level level = this.engine.level;
			// An inactive mover hands the camera to link once the point lies inside link's
			// inclusive region; without link the previous level loads, its camera left at the
			// origin.
			if (!this.active) {
				if (this.link != null) {
					BoundedMover target = this.link;
					boolean inside = x >= target.minX && x <= target.minX + target.rangeW && y >= target.minY && y <= target.minY + target.rangeH;
					if (inside) {
						level.setCamera(this.link);
					}
				} else {
					level.loadPrevLevel();
					return;
				}
			}

			// Clamps into the inclusive region: minX 0 and rangeW 100 turn 130 into 100.
			if (x < this.minX) {
				x = this.minX;
			} else if (x > this.minX + this.rangeW) {
				x = this.minX + this.rangeW;
			}

			if (y < this.minY) {
				y = this.minY;
			} else if (y > this.minY + this.rangeH) {
				y = this.minY + this.rangeH;
			}

			// Flags lock movement in a direction relative to the current camera position
			int mode;
			// Applied after clamping: bits 1 and 4 keep y and x from dropping below the camera,
			// bits 2 and 8 from rising above it.
			if ((mode = this.flags) != 0) {
				int cameraX = level.cameraX;
				int cameraY = level.cameraY;
				if ((mode & 1) != 0 && y < cameraY) {
					y = cameraY;
				}

				if ((mode & 2) != 0 && y > cameraY) {
					y = cameraY;
				}

				if ((mode & 4) != 0 && x < cameraX) {
					x = cameraX;
				}

				if ((mode & 8) != 0 && x > cameraX) {
					x = cameraX;
				}
			}

			level.cameraX = x;
			level.cameraY = y;
		}
	}
