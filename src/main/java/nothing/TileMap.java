package nothing;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import nothing.main.MainCanvas;

/**
 * The map shown: its tiles and attributes (one per cell, index cy * width + cx), its objects
 * (Positioned), actors and effects (Entity). Map files (Texts.resourcePath() + "map" + id) hold
 * one byte width, one byte height, then one byte per tile, row by row; a cell's attribute
 * follows from its tile (attributeOf). Camera (MainCanvas.mapView) loads, updates and draws it.
 */
public final class TileMap {
	/** Edge of a tile in map units; a unit is Screen.scale pixels. */
	public static int tileSize = 24;
	public static short[] tiles = new short[0];
	public static byte[] attributes = new byte[0];
	public static int width;
	public static int height;
	/** Id of the map shown: 23 the town, 24 and 53 the farms, -1 none yet. */
	public static int mapId = -1;
	public static Vector objects = new Vector();
	public static Vector actors = new Vector();
	public static Vector effects = new Vector();
	/** The animal the player faces on a farm, or null. */
	public static Entity target;
	/** Right soft key while a target is selected: tends to it (the screen's choice 2). */
	public static MenuItem targetCommand = new MenuItem(Texts.careLabel, new Sound() {
		public void execute() {
			MainCanvas.currentScreen.onConfirm(2);
		}
	});
	/** Drawn under floating icons. */
	public static Image shadow;
	public static final int idleMode = 0;
	/** idleMode, or another mode in which the player does not walk (e.g. placing a unit). */
	public static int mode = idleMode;
	/** Cells (x0, y0, x1, y1 inclusive) of the farm's yard and pond, where its animals live. */
	public static int[] yardArea = new int[4];
	public static int[] pondArea = new int[4];
	/** Where the player enters the map, in map units, before the farm map is widened. */
	public static int entryX;
	public static int entryY;
	/** Tiles as set up, before the farm laid its plots out (resetCell goes back to them). */
	static short[] baseTiles = new short[0];

	/** Tile ids with a meaning of their own. */
	public static final int POND = 14;
	public static final int SPAWN = 40;
	public static final int GATE = 41;
	public static final int SIGN = 42;
	public static final int SHOP_STATION = 43;
	public static final int FIELD_STATION = 44;
	public static final int ENTRY = 45;
	public static final int NOTICE = 46;

	/**
	 * The attribute of a tile: 1 blocked (fence, tree, wall, water, well, sign, notice board), 51 farm land,
	 * 0 free ground.
	 */
	public static byte attributeOf(int tile) {
		switch (tile) {
		case 1:
		case 3:
		case 5:
		case 6:
		case POND:
		case SIGN:
		case NOTICE:
		case 100:
			return 1;
		case 4:
		case 33:
		case 34:
		case 35:
		case 36:
		case 37:
			return 51;
		default:
			return 0;
		}
	}

	/**
	 * Whether the point (map units) is off the map or on a blocked cell.
	 */
	public static boolean isBlocked(int px, int py) {
		if (px < 0 || py < 0 || px >= width * tileSize || py >= height * tileSize) {
			return true;
		}
		return attributes[(py / tileSize) * width + px / tileSize] == 1;
	}

	/**
	 * Index of the cell holding the point (map units), kept inside the map.
	 */
	public static int indexAt(int px, int py) {
		int cx = px / tileSize;
		int cy = py / tileSize;
		if (cx < 0) {
			cx = 0;
		} else if (cx >= width) {
			cx = width - 1;
		}
		if (cy < 0) {
			cy = 0;
		} else if (cy >= height) {
			cy = height - 1;
		}
		return cy * width + cx;
	}

	/**
	 * Gives a farm cell back its tile and attribute from before the plots were laid out.
	 */
	public static void resetCell(int cx, int cy) {
		int i = cy * width + cx;
		if (i >= 0 && i < tiles.length && i < baseTiles.length) {
			tiles[i] = baseTiles[i];
			attributes[i] = attributeOf(baseTiles[i]);
		}
	}

	/**
	 * Orders the objects by y, so nearer ones are drawn over farther ones.
	 */
	public static void refresh(Vector list) {
		for (int i = 1; i < list.size(); i++) {
			Object o = list.elementAt(i);
			int y = ((Positioned) o).y;
			int j = i - 1;
			while (j >= 0 && ((Positioned) list.elementAt(j)).y > y) {
				j--;
			}
			if (j + 1 != i) {
				list.removeElementAt(i);
				list.insertElementAt(o, j + 1);
			}
		}
	}

	/**
	 * Puts an object of the kind at px, py (map units): kinds 800 and up are IconSprites.
	 */
	public static Positioned placeObject(int kind, int px, int py) {
		Positioned p = kind >= 800 ? new IconSprite(kind, px, py)
				: new Positioned(kind, px, py, tileSize);
		objects.addElement(p);
		refresh(objects);
		return p;
	}

	/**
	 * Takes an entity off the map (actors and effects).
	 */
	public static void removeEntity(Entity e) {
		actors.removeElement(e);
		effects.removeElement(e);
		if (target == e) {
			target = null;
		}
	}

	public static void setMode(int m) {
		mode = m;
	}

	/**
	 * The whole map file: width, height, tiles.
	 */
	static byte[] readMap(int id) throws IOException {
		InputStream in = TileMap.class.getResourceAsStream(Texts.resourcePath() + "map" + id);
		if (in == null) {
			throw new IOException("map " + id);
		}
		DataInputStream data = new DataInputStream(in);
		try {
			int w = data.readUnsignedByte();
			int h = data.readUnsignedByte();
			byte[] all = new byte[2 + w * h];
			all[0] = (byte) w;
			all[1] = (byte) h;
			data.readFully(all, 2, w * h);
			return all;
		} finally {
			data.close();
		}
	}

	/**
	 * The tiles of the map, one byte each (available() is their count).
	 */
	public static InputStream openMap(int id) throws IOException {
		byte[] all = readMap(id);
		return new ByteArrayInputStream(all, 2, all.length - 2);
	}

	/**
	 * Draws what lies over everything on the map (the animals' bubbles), then takes the map
	 * view's translation off g.
	 */
	public static void paint(Graphics g) {
		Camera.getInstance().translate(g);
		for (int i = 0; i < actors.size(); i++) {
			Object o = actors.elementAt(i);
			if (o instanceof ActiveWorker && ((ActiveWorker) o).bubble != null) {
				((ActiveWorker) o).bubble.paint(g);
			}
		}
		g.translate(-g.getTranslateX(), -g.getTranslateY());
	}
}
