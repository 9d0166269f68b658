package nothing;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import nothing.main.GameMidlet;
import nothing.main.MainCanvas;

/**
 * Applies the server's town map messages (NetworkHandler) to the map state in TileMap. Cells are
 * (column, row); a cell's pixel centre is column * tileSize + tileSize / 2. Attribute 1 marks a
 * blocked cell, 0 a free one. Each block is a run of records, read until it ends:
 * -16 applyMap:      short column, short row, short tile
 * -41 applyBlocked:  short column, short row, byte blocked (0 or 1)
 * -40 applyItems:    short kind, short column, short row: the town object (kind 800 and up) on the
 *                    cell is replaced by one of this kind; kind -1 only removes it
 * -15 applyEffects:  short iconId, short column, short row, short value (floating icon or number)
 * -37 applyStatuses: int playerId, byte status
 * -11 applyPoints:   a road: every point's cell gets `tile` and is freed; the cells of the
 *                    rectangle (x1, y1)-(x2, y2) are freed
 * -14 addTree:       a tree object (kind extra, or TREE_KIND) on (x, y), blocking its cell and the
 *                    cells at the footprint offsets in values
 */
public final class MapUpdater {
	/** Object kind of a tree sent without its own kind. */
	public static final short TREE_KIND = 850;

	private static DataInputStream open(byte[] data) {
		return new DataInputStream(new ByteArrayInputStream(data));
	}

	private static int cell(int column, int row) {
		if (TileMap.tiles == null || column < 0 || row < 0 || column >= TileMap.width || row >= TileMap.height) {
			return -1;
		}
		return row * TileMap.width + column;
	}

	private static void setBlocked(int column, int row, boolean blocked) {
		int i = cell(column, row);
		if (i >= 0 && TileMap.attributes != null && i < TileMap.attributes.length) {
			TileMap.attributes[i] = (byte) (blocked ? 1 : 0);
		}
	}

	private static int centre(int c) {
		return c * TileMap.tileSize + TileMap.tileSize / 2;
	}

	public static void applyMap(byte[] data) throws IOException {
		DataInputStream in = open(data);
		while (in.available() >= 6) {
			int i = cell(in.readShort(), in.readShort());
			short tile = in.readShort();
			if (i >= 0 && i < TileMap.tiles.length) {
				TileMap.tiles[i] = tile;
			}
		}
	}

	public static void applyBlocked(byte[] data) throws IOException {
		DataInputStream in = open(data);
		while (in.available() >= 5) {
			short column = in.readShort();
			short row = in.readShort();
			setBlocked(column, row, in.readByte() != 0);
		}
	}

	public static void applyItems(byte[] data) throws IOException {
		DataInputStream in = open(data);
		while (in.available() >= 6) {
			short kind = in.readShort();
			short column = in.readShort();
			short row = in.readShort();
			removeObjects(column, row);
			if (kind != -1) {
				TileMap.placeObject(kind, centre(column), centre(row));
			}
		}
	}

	/** Removes the town objects (kinds 800 and up: units, trees) standing on the cell. */
	private static void removeObjects(int column, int row) {
		for (int i = TileMap.objects.size() - 1; i >= 0; i--) {
			Positioned p = (Positioned) TileMap.objects.elementAt(i);
			if (p.kind >= 800 && p.x / TileMap.tileSize == column && p.y / TileMap.tileSize == row) {
				TileMap.objects.removeElementAt(i);
			}
		}
	}

	public static void applyEffects(byte[] data) throws IOException {
		DataInputStream in = open(data);
		while (in.available() >= 8) {
			short iconId = in.readShort();
			int x = centre(in.readShort());
			int y = centre(in.readShort());
			short value = in.readShort();
			Image image = IconCache.get(iconId) == null ? null : IconCache.get(iconId).image;
			if (image != null) {
				MainCanvas.floatIcon(value, x, y, image, -1);
			} else {
				MainCanvas.floatText(String.valueOf(value), x, y, 1, -1);
			}
		}
	}

	public static void applyStatuses(byte[] data) throws IOException {
		DataInputStream in = open(data);
		while (in.available() >= 5) {
			int id = in.readInt();
			byte status = in.readByte();
			if (GameMidlet.user != null && GameMidlet.user.id == id) {
				GameMidlet.user.status = status;
			}
			for (int i = 0; i < TileMap.actors.size(); i++) {
				Object actor = TileMap.actors.elementAt(i);
				if (actor instanceof Game && ((Game) actor).id == id) {
					((Game) actor).status = status;
				}
			}
		}
	}

	public static void applyPoints(Vector points, short x1, short y1, short x2, short y2, short tile) {
		for (int i = 0; i < points.size(); i++) {
			MapPoint p = (MapPoint) points.elementAt(i);
			int c = cell(p.x, p.y);
			if (c >= 0) {
				TileMap.tiles[c] = tile;
				setBlocked(p.x, p.y, false);
			}
		}
		for (int row = Math.min(y1, y2); row <= Math.max(y1, y2); row++) {
			for (int column = Math.min(x1, x2); column <= Math.max(x1, x2); column++) {
				setBlocked(column, row, false);
			}
		}
	}

	public static void addTree(MapPoint tree) {
		short kind = tree.extra == -1 ? TREE_KIND : tree.extra;
		removeObjects(tree.x, tree.y);
		TileMap.placeObject(kind, centre(tree.x), centre(tree.y));
		setBlocked(tree.x, tree.y, true);
		for (int i = 0; i + 1 < tree.values.length; i += 2) {
			setBlocked(tree.x + tree.values[i], tree.y + tree.values[i + 1], true);
		}
	}
}
