package nothing;

import javax.microedition.lcdui.Graphics;

/**
 * A seed in the "use" tab, listed before the item slots: icon, name and count.
 */
final class SeedSlot extends MenuItem {
	private final ItemEntry seed;

	SeedSlot(String label, Sound action, int index) {
		super(label, action);
		this.seed = (ItemEntry) FarmScreen.getSeedStock().elementAt(index);
	}

	public final void paint(Graphics g, int x, int y) {
		StockMenu.drawStock(g, seed.id, x + ItemInfo.cellSize / 2, y + ItemInfo.cellSize / 2);
	}

	public final void onSelect() {
		if (ItemInfo.showDetails) {
			ItemInfo.clearDetails();
			ItemInfo.addDetail(seed.text);
			ItemInfo.addDetail(Texts.countLabel + seed.count);
		}
	}
}
