package nothing;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import nothing.main.MainCanvas;

/**
 * A person on the map, the user's own player included. It walks with the game keys 2/4/6/8 or
 * to a tapped cell, and on its own toward targetX, targetY while walkState is -1 (after a
 * tap, or during a farm action). x, y is the point it stands on, in map units.
 */
public class Player extends Game {
	/** direction facing left; 0 faces right. */
	public static final int LEFT = 1;
	/** Map units walked per frame. */
	private static final int SPEED = 3;

	public int direction;
	public int facing;
	/** 0 standing, 1 walking, 6 working (a farm action). */
	public int animation;
	/** Frame of the animation. */
	public int frame;
	/** 0 standing, 1 walking with the keys, -1 walking on its own to targetX, targetY. */
	public int walkState;
	/** Steps walked on the current walk, -1 none. */
	public int walkStep;
	/** Cell index the walk ends on, -1 none. */
	public int walkTarget;
	public int targetX;
	public int targetY;
	public String displayName;
	/** Values the server keeps per kind: 0 money, 1 gold, others by the farm's item types. */
	public int[] stats = new int[16];
	public int level;
	public int grade;
	/** Id of the name the owner's record is shown with. */
	public int nameId;

	private int ticks;

	public Player() {
	}

	public Player(int id, String name) {
		super(id, name);
		this.displayName = name;
		this.nameId = id;
	}

	public void setAnimation(byte animation) {
		this.animation = animation;
		this.frame = 0;
	}

	public void setMoney(int money) {
		stats[0] = money;
	}

	/**
	 * Reads the keys held this frame (and a tap on the map) and walks. Nothing while the map is
	 * not in its idle mode (e.g. while a unit is being placed).
	 */
	public void handleInput() {
		if (TileMap.mode != TileMap.idleMode) {
			return;
		}
		if (MainCanvas.touchScreen && MainCanvas.pointerPressed
				&& MainCanvas.pointerY < MainCanvas.screenHeight - MainCanvas.softKeyHeight) {
			// A tap walks to the centre of the tapped cell.
			int size = TileMap.tileSize * Screen.scale;
			int cx = (MainCanvas.pointerX + Camera.getInstance().x) / size;
			int cy = (MainCanvas.pointerY + Camera.getInstance().y) / size;
			if (cx >= 0 && cy >= 0 && cx < TileMap.width && cy < TileMap.height) {
				walkTo(cx * TileMap.tileSize + TileMap.tileSize / 2, cy * TileMap.tileSize + TileMap.tileSize / 2);
			}
			MainCanvas.pointerPressed = false;
			return;
		}
		int dx = 0;
		int dy = 0;
		if (MainCanvas.keyStates[4]) {
			dx = -SPEED;
		} else if (MainCanvas.keyStates[6]) {
			dx = SPEED;
		}
		if (MainCanvas.keyStates[2]) {
			dy = -SPEED;
		} else if (MainCanvas.keyStates[8]) {
			dy = SPEED;
		}
		if (dx != 0 || dy != 0) {
			walkState = 1;
			walkStep++;
			move(dx, dy);
			animation = 1;
		} else if (walkState == 1) {
			stop();
		}
	}

	/**
	 * Starts walking on its own to x, y.
	 */
	public void walkTo(int x, int y) {
		targetX = x;
		targetY = y;
		walkState = -1;
		walkStep = 0;
		walkTarget = TileMap.indexAt(x, y);
	}

	/**
	 * Walks toward the target while walkState is -1 and stops there (or where the way is
	 * blocked); the user's player on a farm collects at a station it stands at.
	 */
	public void update() {
		ticks++;
		if (walkState == -1) {
			if (x == targetX && y == targetY) {
				stop();
			} else {
				int dx = clamp(targetX - x);
				int dy = clamp(targetY - y);
				if (!move(dx, dy)) {
					// Blocked: the walk ends here.
					targetX = x;
					targetY = y;
					stop();
				} else {
					walkStep++;
					animation = 1;
				}
			}
		}
		if (animation == 1 && ticks % 4 == 0) {
			frame = (frame + 1) % 2;
		}
		if (this == nothing.main.GameMidlet.player && (TileMap.mapId == 24 || TileMap.mapId == 53)
				&& MainCanvas.currentScreen instanceof FarmScreen) {
			collectAtStation();
		}
	}

	private void stop() {
		walkState = 0;
		walkStep = -1;
		walkTarget = -1;
		if (animation == 1) {
			animation = 0;
			frame = 0;
		}
	}

	private static int clamp(int d) {
		return d > SPEED ? SPEED : d < -SPEED ? -SPEED : d;
	}

	/**
	 * Moves by dx, dy, each axis only onto a cell that is not blocked; turns to the horizontal
	 * direction. Returns whether it moved.
	 */
	protected boolean move(int dx, int dy) {
		if (dx < 0) {
			direction = LEFT;
		} else if (dx > 0) {
			direction = 0;
		}
		facing = direction;
		boolean moved = false;
		if (dx != 0 && !TileMap.isBlocked(x + dx, y)) {
			x += dx;
			moved = true;
		}
		if (dy != 0 && !TileMap.isBlocked(x, y + dy)) {
			y += dy;
			moved = true;
		}
		return moved;
	}

	/**
	 * At a station cell (attribute 87 shop, 86 field), in front or underfoot, picks the output
	 * waiting there through FarmScreen.collectFromStation.
	 */
	private void collectAtStation() {
		int front = TileMap.indexAt(x + (direction == LEFT ? 1 - TileMap.tileSize : TileMap.tileSize - 1), y);
		int[] cells = { front, TileMap.indexAt(x, y) };
		for (int c = 0; c < cells.length; c++) {
			byte attr = TileMap.attributes[cells[c]];
			Vector stations = attr == 87 ? FarmScreen.shopStations : attr == 86 ? FarmScreen.fieldStations : null;
			if (stations == null) {
				continue;
			}
			for (int i = 0; i < stations.size(); i++) {
				ElementBlock station = (ElementBlock) stations.elementAt(i);
				if (TileMap.indexAt(station.x, station.y) == cells[c]) {
					FarmScreen.getInstance().collectFromStation(attr == 87 ? 1 : 2, i, stations);
					return;
				}
			}
		}
	}

	/**
	 * A small figure standing on x, y: body in the player's colour, the face toward its
	 * direction, legs that step while walking, arms up while working; its name above.
	 */
	public void paint(Graphics g) {
		int s = Screen.scale;
		int px = x * s;
		int py = y * s;
		g.setColor(0x000000);
		g.fillArc(px - 7 * s, py - 2 * s, 14 * s, 4 * s, 0, 360);
		g.setColor(0x37474F);
		int step = animation == 1 ? (frame == 0 ? 2 : -2) * s : 0;
		g.fillRect(px - 4 * s, py - 8 * s + step, 3 * s, 8 * s - step);
		g.fillRect(px + 1 * s, py - 8 * s - step, 3 * s, 8 * s + step);
		g.setColor(0x1E88E5 + (id * 0x2F1B) % 0x404040);
		g.fillRect(px - 6 * s, py - 20 * s, 12 * s, 13 * s);
		if (animation == 6) {
			g.setColor(0xFFE0BD);
			int hx = direction == LEFT ? px - 11 * s : px + 6 * s;
			g.fillRect(hx, py - 24 * s, 5 * s, 5 * s);
		}
		g.setColor(0xFFE0BD);
		g.fillArc(px - 6 * s, py - 31 * s, 12 * s, 12 * s, 0, 360);
		g.setColor(0x000000);
		g.fillRect(direction == LEFT ? px - 4 * s : px + 2 * s, py - 27 * s, 2 * s, 2 * s);
		String label = displayName != null ? displayName : name;
		if (label != null && MainCanvas.labelFont != null) {
			MainCanvas.labelFont.drawString(g, label, px, py - 33 * s - MainCanvas.labelFont.getHeight(), 2);
		}
	}
}
