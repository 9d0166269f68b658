package nothing;

import javax.microedition.lcdui.Graphics;

/**
 * "Clear the plot" in the plot strip: the first frame of the clearing animation.
 */
final class ClearMenuEntry extends MenuItem {
	ClearMenuEntry(String label, Sound action) {
		super(label, action);
	}

	/** Draws centred on (x, y), like the other strip entries. */
	public final void paint(Graphics g, int x, int y) {
		if (FarmScreen.crop_font != null) {
			FarmScreen.crop_font.drawFrame(0, x, y, 0, Graphics.HCENTER | Graphics.VCENTER, g);
		}
	}
}
