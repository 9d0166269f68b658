package nothing;

import javax.microedition.lcdui.Graphics;

/**
 * A helper sent out with a worker item: it flies from the player, lands at groundY, works there
 * for a while and flies off (its WorkerBehavior). itemId is the worker item.
 */
public final class FlyingWorker extends Entity {
	public int itemId;
	/** 2 flying out, 1 working, 0 leaving. */
	public int phase;
	public int speed;
	public int velocityX;
	public int velocityY;
	public int groundY;
	public WorkerBehavior behavior;

	public FlyingWorker(int x, int y) {
		this.x = x;
		this.y = y;
		this.depth = 4;
	}

	public void update() {
		if (behavior != null) {
			behavior.update();
		}
	}

	/**
	 * The worker item's icon with wings that flap while it flies.
	 */
	public void paint(Graphics g) {
		int s = Screen.scale;
		int px = x * s;
		int py = y * s;
		Item item = FarmScreen.findItem(itemId);
		if (phase != 1) {
			int flap = (behavior != null && behavior.ticks % 6 < 3) ? 4 * s : 0;
			g.setColor(0xFFFFFF);
			g.fillTriangle(px - 12 * s, py - 16 * s - flap, px - 3 * s, py - 10 * s, px - 3 * s, py - 4 * s);
			g.fillTriangle(px + 12 * s, py - 16 * s - flap, px + 3 * s, py - 10 * s, px + 3 * s, py - 4 * s);
		}
		if (item != null) {
			IconCache.draw(g, item.iconId, px, py, Graphics.HCENTER | Graphics.BOTTOM);
		} else {
			g.setColor(0x795548);
			g.fillRect(px - 5 * s, py - 12 * s, 10 * s, 12 * s);
		}
	}
}
