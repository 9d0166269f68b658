package nothing;

import javax.microedition.lcdui.Graphics;

import nothing.main.MainCanvas;

/**
 * A full screen with soft keys: paint draws paintContent (the screen without its soft keys,
 * which a screen drawn on top can reuse) and then the soft keys.
 */
public class Metrics extends Widget {
	/** Row height of menu lists and of the dialog command bar. */
	public static int rowHeight = 22;

	/** Index of the focused element of the screen. */
	public int focusIndex;

	static {
		if (MainCanvas.menuFont != null) {
			rowHeight = MainCanvas.menuFont.getHeight() + 8 * Screen.scale;
		}
	}

	public Metrics() {
	}

	/**
	 * Draws the screen without its soft keys; a plain Metrics has no content.
	 */
	public void paintContent(Graphics g) {
	}

	public void paint(Graphics g) {
		paintContent(g);
		super.paint(g);
	}
}
