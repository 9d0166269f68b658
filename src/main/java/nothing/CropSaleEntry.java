package nothing;

import javax.microedition.lcdui.Graphics;

import nothing.main.MainCanvas;

/**
 * A crop or animal product in the stock tab: icon, name, count and unit value. It is sold whole.
 */
final class CropSaleEntry extends MenuItem {
	final ItemEntry entry;

	CropSaleEntry(String label, Sound action, ItemEntry entry, int index) {
		super(label, action);
		this.entry = entry;
	}

	public final void paint(Graphics g, int x, int y) {
		StockMenu.drawStock(g, entry.id, x + ItemInfo.cellSize / 2, y + ItemInfo.cellSize / 2);
	}

	public final void onSelect() {
		if (ItemInfo.showDetails) {
			ItemInfo.clearDetails();
			ItemInfo.addDetail(entry.text);
			ItemInfo.addDetail(Texts.countLabel + entry.count);
			ItemInfo.addDetail(Texts.priceLabel + MainCanvas.formatValues(entry.values[0], 0, false));
		}
	}
}
