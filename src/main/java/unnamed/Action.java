/*
 * Callback a MenuItem runs when its key is released after a press.
 */
package unnamed;

public interface Action {

		void perform(MenuItem item);
	}
