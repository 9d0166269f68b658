package nothing;

import javax.microedition.lcdui.Graphics;

/**
 * One farm plot. px, py is its cell; x, y (Positioned) the point its crop stands on. cropId -1
 * means no crop. stage 0 to 5 grows (5 ripe), 6 is withered or harvested. growth is in seconds,
 * growthMinutes the growth in minutes as the server sends it. harvestState 20 or more: already helped,
 * 100: harvested.
 */
public final class Plot extends Positioned {
	public int px;
	public int py;
	public byte tile;
	public int cropId = -1;
	public int stage;
	public int growth;
	public short growthMinutes;
	public int health = 100;
	public boolean dry;
	public boolean weedy;
	public boolean infested;
	public long plantedAt;
	public int harvestState;

	public Plot() {
	}

	/**
	 * Draws the crop of its stage, and a mark for weeds and pests.
	 */
	public void paint(Graphics g) {
		if (cropId == -1) {
			return;
		}
		Owner crop = GameData.getCrop(cropId);
		if (crop != null) {
			IconCache.Frame f = GameData.sprites[crop.spriteIds[stage < 0 ? 0 : stage > 6 ? 6 : stage]];
			f.draw(g, x * Screen.scale, (y + 4) * Screen.scale, 0, Graphics.HCENTER | Graphics.BOTTOM);
		}
		int s = Screen.scale;
		int left = (px * TileMap.tileSize + 2) * s;
		int top = (py * TileMap.tileSize + 2) * s;
		if (weedy) {
			g.setColor(0x2E7D32);
			g.fillRect(left, top, 4 * s, 6 * s);
		}
		if (infested) {
			g.setColor(0x000000);
			g.fillRect(left + 6 * s, top, 3 * s, 3 * s);
		}
	}
}
