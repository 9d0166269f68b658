/*
 * Shop-tab cell for seed GameData.seedTypes[index]: paint draws its stock icon, and onSelect, if
 * details are shown and the crop exists, fills ItemInfo's details with the crop's name and prices.
 */
package nothing;

import javax.microedition.lcdui.Graphics;

import nothing.main.MainCanvas;

/**
 * A seed of the shop tab (GameData.seedTypes[index]): icon, name and the two prices.
 */
final class SeedShopEntry extends MenuItem {
	final int index;

	SeedShopEntry(String label, Sound action, int index) {
		super(label, action);
		this.index = index;
	}

	public final void paint(Graphics g, int x, int y) {
		// drawStock centres on its point, so adding half a cell centres the icon in the cell.
		StockMenu.drawStock(g, GameData.seedTypes[index], x + ItemInfo.cellSize / 2, y + ItemInfo.cellSize / 2);
	}

	public final void onSelect() {
		Owner crop = GameData.getCrop(GameData.seedTypes[index]);
		if (ItemInfo.showDetails && crop != null) {
			ItemInfo.clearDetails();
			ItemInfo.addDetail(crop.name);
			ItemInfo.addDetail(MainCanvas.formatValues(crop.prices[0], crop.prices[1], false));
		}
	}
}
