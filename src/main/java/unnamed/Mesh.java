package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import art.soft.GameContext;

/**
 * The sound that a SoundDef names, read from name.wav. Without a player (no such file, or no sound
 * device) it plays nothing.
 */
public final class Mesh {

		private Player player;

		public Mesh(GameContext gameContext, String name) {
			try {
				InputStream in = gameContext.openStream(name + ".wav");
				this.player = Manager.createPlayer(in, "audio/x-wav");
				this.player.realize();
			} catch (Exception e) {
				this.player = null;
			}
		}

		/**
		 * Plays from the start at volume, 1.0 being full.
		 */
		public final void play(float volume) {
			if (this.player != null) {
				try {
					VolumeControl control = (VolumeControl) this.player.getControl("VolumeControl");
					if (control != null) {
						control.setLevel((int) (volume * 100));
					}
					this.player.stop();
					this.player.setMediaTime(0);
					this.player.start();
				} catch (Exception e) {
				}
			}
		}

		public final void release(GameContext gameContext) {
			if (this.player != null) {
				this.player.close();
				this.player = null;
			}
		}
	}
