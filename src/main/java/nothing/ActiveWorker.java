package nothing;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An animal of a farm (the server's crop entries of category 1 to 4). typeId keys its Type.
 * progress is its production in seconds; stage (0 to 2) follows from it; pending is set when a
 * product waits to be collected at the station. needs, sick and health feed the bubble.
 */
public class ActiveWorker extends Player {
	public int typeId;
	public int stage;
	public int progress;
	public int pending;
	public boolean selected;
	public boolean[] needs = new boolean[2];
	public boolean sick;
	public int health = 100;
	public Bubble bubble;

	/** Area it roams, in map units. */
	private int areaX;
	private int areaY;
	private int areaW;
	private int areaH;
	/** Progress last seen, so a new value from the server is noticed once. */
	private int seenProgress = -2;

	public ActiveWorker(int id, int typeId) {
		this.id = id;
		this.typeId = typeId;
		this.nameId = id;
		this.frameHeight = IconCache.SIZE * Screen.scale;
	}

	/**
	 * Puts it at a random cell of its area (the pond for category 4, the yard otherwise), not
	 * selected, without a bubble, its waiting product taken from its progress.
	 */
	public void reset() {
		Type t = GameData.getType(typeId);
		int[] area = t != null && t.category == 4 ? TileMap.pondArea : TileMap.yardArea;
		int size = TileMap.tileSize;
		areaX = area[0] * size;
		areaY = area[1] * size;
		areaW = (area[2] - area[0] + 1) * size;
		areaH = (area[3] - area[1] + 1) * size;
		x = areaX + MathUtil.random(area[2] - area[0] + 1) * size + size / 2;
		y = areaY + MathUtil.random(area[3] - area[1] + 1) * size + size / 2;
		targetX = x;
		targetY = y;
		walkState = 0;
		selected = false;
		bubble = null;
		seenProgress = -2;
		notice(t);
	}

	/**
	 * A product waits when the progress reaches the type's cycle; checked once per new progress,
	 * so a product collected is not picked again before the server's next value.
	 */
	private void notice(Type t) {
		if (progress != seenProgress) {
			seenProgress = progress;
			pending = t != null && t.cycle > 0 && progress >= t.cycle * 60 ? 1 : 0;
		}
	}

	/**
	 * Roams its area at a walk, now and then choosing a new spot; the bubble follows it until
	 * it expires.
	 */
	public void update() {
		notice(GameData.getType(typeId));
		if (x == targetX && y == targetY) {
			if (areaW > 0 && MathUtil.random(60) == 0) {
				targetX = areaX + TileMap.tileSize / 2 + MathUtil.random(areaW - TileMap.tileSize + 1);
				targetY = areaY + TileMap.tileSize / 2 + MathUtil.random(areaH - TileMap.tileSize + 1);
			}
		} else {
			int dx = targetX > x ? 1 : targetX < x ? -1 : 0;
			int dy = targetY > y ? 1 : targetY < y ? -1 : 0;
			if (dx < 0) {
				direction = LEFT;
			} else if (dx > 0) {
				direction = 0;
			}
			x += dx;
			y += dy;
		}
		if (bubble != null) {
			bubble.setPosition(x, y - 45);
			if (bubble.update()) {
				bubble = null;
			}
		}
	}

	/**
	 * The icon of its stage standing on x, y; a frame around it while targeted; a gold dot while
	 * a product waits.
	 */
	public void paint(Graphics g) {
		int s = Screen.scale;
		int px = x * s;
		int py = y * s;
		Type t = GameData.getType(typeId);
		IconCache.Frame icon = t == null ? null : IconCache.get(t.stageIcons[stage < 0 ? 0 : stage > 2 ? 2 : stage]);
		g.setColor(0x000000);
		g.fillArc(px - 8 * s, py - 2 * s, 16 * s, 4 * s, 0, 360);
		if (icon != null && icon.image != null) {
			Image image = icon.image;
			frameHeight = image.getHeight();
			g.drawImage(image, px, py, Graphics.HCENTER | Graphics.BOTTOM);
			if (selected) {
				g.setColor(0xFFFF00);
				g.drawRect(px - image.getWidth() / 2 - s, py - image.getHeight() - s, image.getWidth() + s, image.getHeight() + s);
			}
		}
		if (pending > 0) {
			g.setColor(0xFFC107);
			g.fillArc(px - 3 * s, py - 30 * s, 6 * s, 6 * s, 0, 360);
		}
	}
}
