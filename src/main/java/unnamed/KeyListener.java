/*
 * Receives key codes on press and release; Menu and MenuItem implement it.
 */
package unnamed;

public interface KeyListener {

		void keyPressed(int key);

		void keyReleased(int key);
	}
