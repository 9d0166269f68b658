/*
 * Draws the animal type through StockMenu.drawType centred in its cell and, on selection, refills
 * the detail panel.
 */
package nothing;

import javax.microedition.lcdui.Graphics;

import nothing.main.MainCanvas;

/**
 * An animal of the shop tab: icon, name and the two prices.
 */
final class WorkerShopEntry extends MenuItem {
	private final Type type;

	WorkerShopEntry(String label, Sound action, Type type, int index) {
		super(label, action);
		this.type = type;
	}

	public final void paint(Graphics g, int x, int y) {
		StockMenu.drawType(g, type, x + ItemInfo.cellSize / 2, y + ItemInfo.cellSize / 2);
	}

	public final void onSelect() {
		if (ItemInfo.showDetails) {
			ItemInfo.clearDetails();
			ItemInfo.addDetail(type.name);
			// Prices 30 and 0 give only the coin part, since formatValues drops a zero price when
			// keepZero is false.
			ItemInfo.addDetail(MainCanvas.formatValues(type.prices[0], type.prices[1], false));
		}
	}
}
