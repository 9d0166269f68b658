package nothing;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import nothing.main.GameMidlet;
import nothing.main.MainCanvas;

/**
 * The map view (MainCanvas.mapView): loads a map into TileMap, updates its entities, follows
 * the player and draws the map. x, y is the top-left of the view in map pixels (map units *
 * Screen.scale). Between paintBackground and TileMap.paint, g is translated by -x, -y.
 */
public final class Camera {
	private static Camera instance;

	public int x;
	public int y;

	/** Colour of each tile id (grass green where not listed). */
	private static final int[] TILE_COLORS = new int[256];

	static {
		for (int i = 0; i < 256; i++) {
			TILE_COLORS[i] = 0x7CB342;
		}
		TILE_COLORS[1] = 0x8D6E63;
		TILE_COLORS[2] = 0xD7CCC8;
		TILE_COLORS[3] = 0x2E7D32;
		TILE_COLORS[4] = 0xA1887F;
		TILE_COLORS[5] = 0xBCAAA4;
		TILE_COLORS[6] = 0xC62828;
		TILE_COLORS[7] = 0xAED581;
		TILE_COLORS[8] = 0xFFE082;
		TILE_COLORS[9] = 0x9CCC65;
		TILE_COLORS[TileMap.POND] = 0x4FC3F7;
		TILE_COLORS[33] = 0x6D4C41;
		TILE_COLORS[34] = 0x8D6E63;
		TILE_COLORS[35] = 0x795548;
		TILE_COLORS[36] = 0xBCAAA4;
		TILE_COLORS[37] = 0x4E342E;
		TILE_COLORS[TileMap.SPAWN] = 0x9CCC65;
		TILE_COLORS[TileMap.GATE] = 0xD7CCC8;
		TILE_COLORS[TileMap.SIGN] = 0x5D4037;
		TILE_COLORS[TileMap.SHOP_STATION] = 0x9CCC65;
		TILE_COLORS[TileMap.FIELD_STATION] = 0xD7CCC8;
		TILE_COLORS[TileMap.ENTRY] = 0xD7CCC8;
		TILE_COLORS[TileMap.NOTICE] = 0xD7CCC8;
		TILE_COLORS[100] = 0x90A4AE;
	}

	public static Camera getInstance() {
		if (instance == null) {
			instance = new Camera();
		}
		return instance;
	}

	/**
	 * Reads the map's size and tiles into TileMap (the attributes follow from the tiles) and
	 * takes its entry point; on the farm template also FarmScreen's spawnPoint and gateCell,
	 * which enterFarm needs before it widens the map. TileMap.mapId stays until setup.
	 */
	public void load(int mapId) {
		try {
			byte[] all = TileMap.readMap(mapId);
			TileMap.width = all[0] & 0xFF;
			TileMap.height = all[1] & 0xFF;
			TileMap.tiles = new short[all.length - 2];
			for (int i = 0; i < TileMap.tiles.length; i++) {
				TileMap.tiles[i] = (short) (all[i + 2] & 0xFF);
			}
		} catch (IOException e) {
			System.out.println("MAP " + mapId + " MISSING");
			TileMap.width = 1;
			TileMap.height = 1;
			TileMap.tiles = new short[1];
		}
		makeAttributes();
		int entry = find(TileMap.ENTRY);
		if (entry >= 0) {
			TileMap.entryX = (entry % TileMap.width) * TileMap.tileSize + TileMap.tileSize / 2;
			TileMap.entryY = (entry / TileMap.width) * TileMap.tileSize + TileMap.tileSize / 2;
		} else {
			TileMap.entryX = TileMap.width * TileMap.tileSize / 2;
			TileMap.entryY = TileMap.height * TileMap.tileSize / 2;
		}
		findFarmMarks();
		if (TileMap.shadow == null) {
			try {
				Image shadow = Image.createImage(10 * Screen.scale, 3 * Screen.scale);
				Graphics g = shadow.getGraphics();
				g.setColor(0x333333);
				g.fillRect(0, 0, 10 * Screen.scale, 3 * Screen.scale);
				TileMap.shadow = shadow;
			} catch (RuntimeException e) {
				// No display to make images with (e.g. a test).
			}
		}
	}

	/**
	 * Makes the loaded (or widened) map the shown one with the id mapId: data, when a byte[] of
	 * width * height tiles, replaces the tiles. The attributes, the farm's marks (land blocks,
	 * stations, name sign, yard and pond) and the town's objects are taken from the tiles. With
	 * placePlayer the objects, actors and effects are cleared and GameMidlet.player stands at
	 * the entry, alone on the map.
	 */
	public void setup(Object data, int mapId, boolean placePlayer) {
		if (data instanceof byte[] && ((byte[]) data).length == TileMap.width * TileMap.height) {
			byte[] b = (byte[]) data;
			TileMap.tiles = new short[b.length];
			for (int i = 0; i < b.length; i++) {
				TileMap.tiles[i] = (short) (b[i] & 0xFF);
			}
		}
		TileMap.mapId = mapId;
		TileMap.baseTiles = new short[TileMap.tiles.length];
		System.arraycopy(TileMap.tiles, 0, TileMap.baseTiles, 0, TileMap.tiles.length);
		makeAttributes();
		TileMap.target = null;
		if (placePlayer) {
			TileMap.objects.removeAllElements();
			TileMap.actors.removeAllElements();
			TileMap.effects.removeAllElements();
			Player p = GameMidlet.player;
			if (p != null) {
				p.x = TileMap.entryX;
				p.y = TileMap.entryY;
				p.targetX = p.x;
				p.targetY = p.y;
				p.walkState = 0;
				p.animation = 0;
				p.direction = 0;
				TileMap.actors.addElement(p);
			}
		}
		findFarmMarks();
		int notices = 0;
		for (int i = 0; i < TileMap.tiles.length; i++) {
			if (TileMap.tiles[i] == TileMap.NOTICE) {
				notices++;
				TileMap.objects.addElement(new MapObject(notices, 5, center(i % TileMap.width), center(i / TileMap.width)));
			}
		}
		setArea(TileMap.yardArea, TileMap.SPAWN, 9);
		setArea(TileMap.pondArea, TileMap.POND, TileMap.POND);
		TileMap.refresh(TileMap.objects);
		show();
	}

	private static int center(int cell) {
		return cell * TileMap.tileSize + TileMap.tileSize / 2;
	}

	private static void makeAttributes() {
		TileMap.attributes = new byte[TileMap.tiles.length];
		for (int i = 0; i < TileMap.tiles.length; i++) {
			TileMap.attributes[i] = TileMap.attributeOf(TileMap.tiles[i]);
		}
	}

	/** First cell holding the tile, -1 when none. */
	private static int find(int tile) {
		for (int i = 0; i < TileMap.tiles.length; i++) {
			if (TileMap.tiles[i] == tile) {
				return i;
			}
		}
		return -1;
	}

	/** The cells of tiles a and b, as x0, y0, x1, y1 (all 0 when there are none). */
	private static void setArea(int[] area, int a, int b) {
		area[0] = TileMap.width;
		area[1] = TileMap.height;
		area[2] = -1;
		area[3] = -1;
		for (int i = 0; i < TileMap.tiles.length; i++) {
			if (TileMap.tiles[i] == a || TileMap.tiles[i] == b) {
				int cx = i % TileMap.width;
				int cy = i / TileMap.width;
				area[0] = Math.min(area[0], cx);
				area[1] = Math.min(area[1], cy);
				area[2] = Math.max(area[2], cx);
				area[3] = Math.max(area[3], cy);
			}
		}
		if (area[2] < 0) {
			area[0] = 0;
			area[1] = 0;
			area[2] = 0;
			area[3] = 0;
		}
	}

	/**
	 * On a farm map (one with a spawn mark): FarmScreen.spawnPoint, gateCell and nameAnchor (the
	 * cells' top-left in map units), the stations (cell centres) and the land blocks (top-left
	 * cells of the 6 x 2 blocks of farm land, in reading order).
	 */
	private static void findFarmMarks() {
		int spawn = find(TileMap.SPAWN);
		if (spawn < 0) {
			return;
		}
		int w = TileMap.width;
		int t = TileMap.tileSize;
		FarmScreen.spawnPoint = new ElementBlock((spawn % w) * t, (spawn / w) * t);
		int gate = find(TileMap.GATE);
		if (gate >= 0) {
			FarmScreen.gateCell = new ElementBlock((gate % w) * t, (gate / w) * t);
		}
		int sign = find(TileMap.SIGN);
		if (sign >= 0) {
			FarmScreen.nameAnchor = new ElementBlock((sign % w) * t, (sign / w) * t);
		}
		int shop = find(TileMap.SHOP_STATION);
		if (shop >= 0) {
			Shop.station = new ElementBlock(center(shop % w), center(shop / w));
		}
		int field = find(TileMap.FIELD_STATION);
		if (field >= 0) {
			FieldLayout.station = new ElementBlock(center(field % w), center(field / w));
		}
		ElementBlock[] blocks = FarmScreen.getInstance().landBlocks;
		if (blocks == null) {
			return;
		}
		boolean[] taken = new boolean[TileMap.tiles.length];
		int n = 0;
		for (int i = 0; i < TileMap.tiles.length && n < blocks.length; i++) {
			if (TileMap.attributes[i] == 51 && !taken[i]) {
				int bx = i % w;
				int by = i / w;
				blocks[n++] = new ElementBlock(bx, by);
				for (int dy = 0; dy < 2; dy++) {
					for (int dx = 0; dx < 6; dx++) {
						int c = (by + dy) * w + bx + dx;
						if (c < taken.length) {
							taken[c] = true;
						}
					}
				}
			}
		}
	}

	/**
	 * Updates the map's entities (the player's walk included), then picks the animal the player
	 * faces as TileMap.target on a farm.
	 */
	public void update() {
		for (int i = 0; i < TileMap.actors.size(); i++) {
			((Entity) TileMap.actors.elementAt(i)).update();
		}
		for (int i = TileMap.effects.size() - 1; i >= 0; i--) {
			if (i < TileMap.effects.size()) {
				((Entity) TileMap.effects.elementAt(i)).update();
			}
		}
		for (int i = 0; i < TileMap.objects.size(); i++) {
			((Positioned) TileMap.objects.elementAt(i)).update();
		}
		pickTarget();
	}

	/**
	 * The nearest animal within a tile of the point in front of the player; kept while a farm
	 * action runs.
	 */
	private void pickTarget() {
		Player p = GameMidlet.player;
		if (p == null || FarmScreen.actionType != -1) {
			return;
		}
		int fx = p.x + (p.direction == Player.LEFT ? -TileMap.tileSize / 2 : TileMap.tileSize / 2);
		int best = TileMap.tileSize * TileMap.tileSize;
		ActiveWorker found = null;
		for (int i = 0; i < TileMap.actors.size(); i++) {
			Object o = TileMap.actors.elementAt(i);
			if (o instanceof ActiveWorker) {
				ActiveWorker a = (ActiveWorker) o;
				a.selected = false;
				int dx = a.x - fx;
				int dy = a.y - p.y;
				if (dx * dx + dy * dy < best) {
					best = dx * dx + dy * dy;
					found = a;
				}
			}
		}
		if (found != null) {
			found.selected = true;
		}
		TileMap.target = found;
	}

	/**
	 * Orders the actors by y for drawing and moves the view toward the player.
	 */
	public void afterUpdate() {
		for (int i = 1; i < TileMap.actors.size(); i++) {
			Entity e = (Entity) TileMap.actors.elementAt(i);
			int j = i - 1;
			while (j >= 0 && ((Entity) TileMap.actors.elementAt(j)).y > e.y) {
				j--;
			}
			if (j + 1 != i) {
				TileMap.actors.removeElementAt(i);
				TileMap.actors.insertElementAt(e, j + 1);
			}
		}
		int[] goal = goal();
		x += (goal[0] - x) / 3;
		y += (goal[1] - y) / 3;
		if (Math.abs(goal[0] - x) < 3) {
			x = goal[0];
		}
		if (Math.abs(goal[1] - y) < 3) {
			y = goal[1];
		}
	}

	/**
	 * Puts the view on the player at once.
	 */
	public void show() {
		int[] goal = goal();
		x = goal[0];
		y = goal[1];
	}

	/** The view centred on the player, kept inside the map (centred when the map is smaller). */
	private int[] goal() {
		int s = Screen.scale;
		int mapW = TileMap.width * TileMap.tileSize * s;
		int mapH = TileMap.height * TileMap.tileSize * s;
		int viewW = MainCanvas.screenWidth;
		int viewH = MainCanvas.screenHeight;
		Player p = GameMidlet.player;
		int gx = p == null ? 0 : p.x * s - viewW / 2;
		int gy = p == null ? 0 : p.y * s - viewH / 2;
		gx = mapW <= viewW ? (mapW - viewW) / 2 : Math.max(0, Math.min(gx, mapW - viewW));
		gy = mapH <= viewH ? (mapH - viewH) / 2 : Math.max(0, Math.min(gy, mapH - viewH));
		return new int[] { gx, gy };
	}

	/** Translates g so map pixels land on the screen. */
	void translate(Graphics g) {
		g.translate(-g.getTranslateX() - x, -g.getTranslateY() - y);
	}

	/**
	 * The tiles in view, as plain coloured cells with a mark for trees, water and farm land.
	 * Leaves g translated.
	 */
	public void paintBackground(Graphics g) {
		translate(g);
		int size = TileMap.tileSize * Screen.scale;
		g.setColor(0x1B5E20);
		g.fillRect(x, y, MainCanvas.screenWidth, MainCanvas.screenHeight);
		if (TileMap.width == 0) {
			return;
		}
		int c0 = Math.max(0, x / size);
		int r0 = Math.max(0, y / size);
		int c1 = Math.min(TileMap.width - 1, (x + MainCanvas.screenWidth) / size);
		int r1 = Math.min(TileMap.height - 1, (y + MainCanvas.screenHeight) / size);
		for (int r = r0; r <= r1; r++) {
			for (int c = c0; c <= c1; c++) {
				int tile = TileMap.tiles[r * TileMap.width + c] & 0xFF;
				int px = c * size;
				int py = r * size;
				g.setColor(TILE_COLORS[tile]);
				g.fillRect(px, py, size, size);
				switch (tile) {
				case 3:
					g.setColor(0x1B5E20);
					g.fillArc(px + size / 8, py + size / 8, size * 3 / 4, size * 3 / 4, 0, 360);
					break;
				case 1:
				case 5:
					g.setColor(0x5D4037);
					g.drawRect(px, py, size - 1, size - 1);
					break;
				case TileMap.POND:
					g.setColor(0xB3E5FC);
					g.drawLine(px + size / 4, py + size / 3, px + size / 2, py + size / 3);
					break;
				case 34:
				case 35:
				case 36:
				case 37:
				case 4:
				case 33:
					g.setColor(0x3E2723);
					g.drawLine(px + 2, py + size / 3, px + size - 3, py + size / 3);
					g.drawLine(px + 2, py + size * 2 / 3, px + size - 3, py + size * 2 / 3);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * The objects, then the actors and effects, each in its order. Leaves g translated.
	 */
	public void paintForeground(Graphics g) {
		translate(g);
		for (int i = 0; i < TileMap.objects.size(); i++) {
			((Positioned) TileMap.objects.elementAt(i)).paint(g);
		}
		for (int i = 0; i < TileMap.actors.size(); i++) {
			((Entity) TileMap.actors.elementAt(i)).paint(g);
		}
		for (int i = 0; i < TileMap.effects.size(); i++) {
			((Entity) TileMap.effects.elementAt(i)).paint(g);
		}
	}
}
