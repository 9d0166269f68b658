package nothing;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The item menu's current pick: the slots filled so far, drawn stacked at the panel centre.
 * type is the category whose entries may be picked (0 takes every category).
 */
public final class Menu {
	public int type;
	public Vector slots = new Vector();
	private int frame;
	private int bob;

	public Menu(int type) {
		this.type = type;
	}

	public final void addSlot(ItemSlot slot) {
		slots.addElement(slot);
	}

	/** Orders the slots by their group id, so lower groups are drawn first. */
	public final void refresh() {
		for (int i = 1; i < slots.size(); i++) {
			for (int j = i; j > 0; j--) {
				ItemSlot a = (ItemSlot) slots.elementAt(j - 1);
				ItemSlot b = (ItemSlot) slots.elementAt(j);
				if (groupOf(a) > groupOf(b)) {
					slots.setElementAt(b, j - 1);
					slots.setElementAt(a, j);
				}
			}
		}
		frame = 0;
	}

	private static int groupOf(ItemSlot slot) {
		RegistryEntry entry = ItemRegistry.findEntry(slot.itemId);
		return entry == null ? 0 : entry.id;
	}

	public final void update() {
		frame++;
		bob = (frame / 4) % 2;
	}

	/** Draws every slot's icon centred on (cx, y); framed draws a box around the pick. */
	public final void paint(Graphics g, int cx, int y, boolean framed) {
		for (int i = 0; i < slots.size(); i++) {
			ItemSlot slot = (ItemSlot) slots.elementAt(i);
			IconCache.draw(g, slot.itemId, cx, y - bob, Graphics.HCENTER | Graphics.VCENTER);
		}
		if (framed) {
			g.setColor(0xFFFFFF);
			g.drawRect(cx - ItemInfo.cellSize / 2, y - ItemInfo.cellSize / 2, ItemInfo.cellSize, ItemInfo.cellSize);
		}
	}
}
