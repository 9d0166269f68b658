package nothing;

import javax.microedition.lcdui.Graphics;

/**
 * A seed in the planting strip: the crop's icon.
 */
final class SeedMenuEntry extends MenuItem {
	private final ItemEntry seed;

	SeedMenuEntry(String label, Sound action, ItemEntry seed) {
		super(label, action);
		this.seed = seed;
	}

	/** Draws centred on (x, y), like the other strip entries. */
	public final void paint(Graphics g, int x, int y) {
		StockMenu.drawStock(g, seed.id, x, y);
	}
}
