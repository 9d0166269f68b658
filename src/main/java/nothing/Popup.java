package nothing;

import nothing.main.MainCanvas;

/**
 * A widget with one command, item: the centre key (5) activates it.
 */
public class Popup extends Widget {
	public MenuItem item;

	public Popup() {
	}

	/**
	 * Runs the item's action, else passes its command to onCommand. Null is ignored.
	 */
	public void activateItem(MenuItem it) {
		if (it == null) {
			return;
		}
		if (it.action != null) {
			it.action.execute();
		} else {
			onCommand(it.command);
		}
	}

	/**
	 * The centre key activates item; otherwise the soft keys are handled.
	 */
	public void update() {
		if (item != null && MainCanvas.isKeyPressed(5)) {
			activateItem(item);
			return;
		}
		super.update();
	}
}
