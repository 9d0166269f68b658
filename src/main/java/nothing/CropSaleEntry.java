package nothing;

import javax.microedition.lcdui.Graphics;

import nothing.main.MainCanvas;

/**
 * A stock entry of the stock menu: icon, name and count; a crop or product (sold whole) also
 * shows its unit value. Also the workers of an item (stock tab) and a seed (use tab).
 */
final class CropSaleEntry extends MenuItem {
	final ItemEntry entry;
	private final String name;
	private boolean priced;

	CropSaleEntry(String label, Sound action, ItemEntry entry, int index) {
		super(label, action);
		this.entry = entry;
		this.name = entry.text;
		this.priced = true;
	}

	CropSaleEntry(String label, Sound action, Item item, int index, ItemEntry entry) {
		super(label, action);
		this.entry = entry;
		this.name = item.name;
	}

	CropSaleEntry(String label, Sound action, int index) {
		super(label, action);
		this.entry = (ItemEntry) FarmScreen.getSeedStock().elementAt(index);
		this.name = entry.text;
	}

	public final void paint(Graphics g, int x, int y) {
		StockMenu.drawStock(g, entry.id, x + ItemInfo.cellSize / 2, y + ItemInfo.cellSize / 2);
	}

	public final void onSelect() {
		if (ItemInfo.showDetails) {
			ItemInfo.clearDetails();
			ItemInfo.addDetail(name);
			ItemInfo.addDetail(Texts.countLabel + entry.count);
			if (priced) {
				ItemInfo.addDetail(Texts.priceLabel + MainCanvas.formatValues(entry.values[0], 0, false));
			}
		}
	}
}
