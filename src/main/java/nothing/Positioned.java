package nothing;

import javax.microedition.lcdui.Graphics;

/**
 * An object on the map (TileMap.objects) centred on x, y in map units. Its kind says what it
 * is: -2 the action marker beside the player, -3 the buy-land marker, -7 a field station, -8 a
 * shop station, 100 to 799 objects of the current visit, 800 and up kept objects (IconSprite).
 */
public class Positioned {
	public int kind;
	public int x;
	public int y;
	public int width;
	/** Icon id shown for the object (e.g. the icon of a menu entry). */
	public int icon;

	public Positioned() {
	}

	public Positioned(int kind, int x, int y, int width) {
		this.kind = kind;
		this.x = x;
		this.y = y;
		this.width = width;
	}

	public void update() {
	}

	/**
	 * Draws the object by its kind, centred on x, y.
	 */
	public void paint(Graphics g) {
		int s = Screen.scale;
		int cx = x * s;
		int cy = y * s;
		switch (kind) {
		case -2:
			if (FarmScreen.crop_font != null) {
				FarmScreen.crop_font.drawFrame(FarmScreen.cropFrame, cx, cy, 0,
						Graphics.HCENTER | Graphics.VCENTER, g);
			}
			break;
		case -3:
			if (FarmScreen.buyLandIcon != null) {
				g.drawImage(FarmScreen.buyLandIcon, cx, cy, Graphics.HCENTER | Graphics.VCENTER);
			}
			break;
		case -7:
		case -8:
			// A station: a post with a roof, drawn over its cell.
			int half = TileMap.tileSize * s / 2;
			g.setColor(kind == -8 ? 0xB5651D : 0x6B8E23);
			g.fillRect(cx - half + 2 * s, cy - half + 6 * s, 2 * half - 4 * s, half + 2 * s);
			g.setColor(0x7A2E0E);
			g.fillTriangle(cx - half, cy - half + 7 * s, cx + half, cy - half + 7 * s, cx, cy - half - 2 * s);
			break;
		default:
			if (kind >= 0 && IconCache.get(kind) != null) {
				IconCache.draw(g, kind, cx, cy, Graphics.HCENTER | Graphics.VCENTER);
			} else {
				g.setColor(0x8B5A2B);
				g.fillRect(cx - 4 * s, cy - 8 * s, 8 * s, 16 * s);
			}
			break;
		}
		if (this == FarmMap.selectedObject) {
			int half = TileMap.tileSize * s / 2;
			g.setColor(0xFFFF00);
			g.drawRect(cx - half, cy - half, 2 * half - 1, 2 * half - 1);
		}
	}
}
