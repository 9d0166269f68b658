package nothing;

import javax.microedition.lcdui.Graphics;

/**
 * Workers of one item in the stock tab: icon, name and count. They are sold whole.
 */
final class WorkerSaleEntry extends MenuItem {
	private final Item item;
	final ItemEntry entry;

	WorkerSaleEntry(String label, Sound action, Item item, int index, ItemEntry entry) {
		super(label, action);
		this.item = item;
		this.entry = entry;
	}

	public final void paint(Graphics g, int x, int y) {
		item.paint(g, x + ItemInfo.cellSize / 2, y + ItemInfo.cellSize / 2);
	}

	public final void onSelect() {
		if (ItemInfo.showDetails) {
			ItemInfo.clearDetails();
			ItemInfo.addDetail(item.name);
			ItemInfo.addDetail(Texts.countLabel + entry.count);
		}
	}
}
