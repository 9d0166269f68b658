package nothing;

import javax.microedition.lcdui.Graphics;

/**
 * One entry of the item registry: a definition (its category comes from Type) with the slot group
 * it fills (id 10, 20, 30, 40 or 50), the menu type it is listed in, its two prices and its icon.
 * An entry with parent >= 0 takes the category of that entry; parent -2 is never listed.
 */
public final class RegistryEntry extends Type {
	public int parent;
	public int[] costs = new int[2];
	public int menuType;
	public short iconId;
	public int amount;
	public String title;

	public RegistryEntry(int id, int parent, byte category, int menuType, short iconId, int cost0, int cost1, int amount, String title) {
		this.id = id;
		this.parent = parent;
		this.category = category;
		this.menuType = menuType;
		this.iconId = iconId;
		this.costs[0] = cost0;
		this.costs[1] = cost1;
		this.amount = amount;
		this.title = title;
	}

	/** Draws the entry's icon at (x, y); transform is unused by icons, anchor is an lcdui anchor. */
	public final void paint(Graphics g, int x, int y, int transform, int anchor) {
		IconCache.draw(g, iconId, x, y, anchor);
	}
}
