package nothing;

import javax.microedition.lcdui.Graphics;

/** A radial menu item for one of the server's menu entries, drawn with the entry's icon. */
public final class EntryMenuItem extends MenuItem {
	private final ScrollingText entry;

	public EntryMenuItem(String label, EntryAction action, ScrollingText entry) {
		super(label, action);
		this.entry = entry;
	}

	public final void paint(Graphics g, int x, int y) {
		if ((short) entry.icon != -1) {
			IconCache.draw(g, (short) entry.icon, x + ItemInfo.cellSize / 2, y + ItemInfo.cellSize / 2, Graphics.HCENTER | Graphics.VCENTER);
		}
	}
}
