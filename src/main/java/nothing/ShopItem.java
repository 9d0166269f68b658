package nothing;

import javax.microedition.lcdui.Graphics;

/**
 * One offer of the shop list: who sells it, its kind, title, two prices and icon.
 */
public final class ShopItem extends BaseItem {
	public int ownerId;
	public int category;
	public String title;
	public int[] values = new int[2];
	public short iconId;

	public ShopItem(int ownerId, int category, String title, int value0, int value1, int amount, short iconId) {
		this.ownerId = ownerId;
		this.category = category;
		this.title = title;
		this.values[0] = value0;
		this.values[1] = value1;
		this.amount = amount;
		this.iconId = iconId;
	}

	/** Draws the offer's icon at (x, y) with the given lcdui anchor. */
	public final void paint(Graphics g, int x, int y, int anchor) {
		IconCache.draw(g, iconId, x, y, anchor);
	}
}
