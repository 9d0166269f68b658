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
