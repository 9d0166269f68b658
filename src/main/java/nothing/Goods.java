package nothing;

import javax.microedition.lcdui.Graphics;

/**
 * Something the player owns or trades: its name, its kind and its icon.
 */
public class Goods {
	public String name;
	public byte kind;
	public short iconId;

	public Goods() {
		name = "";
		iconId = -1;
	}

	/** Draws the icon centred on (x, y). */
	public void paint(Graphics g, int x, int y) {
		if (iconId != -1) {
			IconCache.draw(g, iconId, x, y, Graphics.HCENTER | Graphics.VCENTER);
		}
	}
}
