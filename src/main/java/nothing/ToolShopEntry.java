/*
 * Draws the tool centred in its grid cell and, on selection, refills the detail panel with its
 * name and price line.
 */
package nothing;

import javax.microedition.lcdui.Graphics;

import nothing.main.MainCanvas;

/**
 * A tool of the tools tab: icon, name and the two prices.
 */
final class ToolShopEntry extends MenuItem {
	final Item item;

	ToolShopEntry(String label, Sound action, Item item, int index) {
		super(label, action);
		this.item = item;
	}

	public final void paint(Graphics g, int x, int y) {
		item.paint(g, x + ItemInfo.cellSize / 2, y + ItemInfo.cellSize / 2);
	}

	public final void onSelect() {
		// Details are cleared first, so only this entry's lines show.
		if (ItemInfo.showDetails) {
			ItemInfo.clearDetails();
			ItemInfo.addDetail(item.name);
			ItemInfo.addDetail(MainCanvas.formatValues(item.price, item.premiumPrice, false));
		}
	}
}
