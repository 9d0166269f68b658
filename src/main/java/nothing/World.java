package nothing;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import nothing.main.GameMidlet;
import nothing.main.MainCanvas;

/**
 * Applies MessageDispatcher's world packets (51, 54, 55, 56) to the map state in TileMap.
 * state is the world the client is in: 0 the town; reset() (leaving the town for the farm: the
 * town's objects, effects and actors other than the player go) sets 1, and packet 51 sets it to
 * the world it names; world 0 while the farm is shown (the answer to leaving it) shows the town.
 * 54 applyTileRun:          a run of tiles (one unsigned byte each) written from cell (x, y) on, row-major
 * 51 applyPositions:        positions[i] is the cell index (row * width + column) of TileMap.actors[i]
 * 55 applyAttributeRecords: records of (short cellIndex, byte attribute)
 * 56 applyAttributeLayer:   the attribute layer from cell 0 on, one byte per cell
 */
public final class World {
	public static int state;
	public static int layer;

	public static void reset() {
		TileMap.objects.removeAllElements();
		for (int i = TileMap.actors.size() - 1; i >= 0; i--) {
			if (TileMap.actors.elementAt(i) != GameMidlet.player) {
				TileMap.actors.removeElementAt(i);
			}
		}
		TileMap.effects.removeAllElements();
		TileMap.target = null;
		state = 1;
	}

	public static void applyTileRun(short x, short y, byte[] data) {
		if (TileMap.tiles == null) {
			return;
		}
		int start = y * TileMap.width + x;
		for (int i = 0; i < data.length && start + i < TileMap.tiles.length; i++) {
			if (start + i >= 0) {
				TileMap.tiles[start + i] = (short) (data[i] & 0xFF);
			}
		}
	}

	public static void applyPositions(byte count, short[] positions, int world, int layer) {
		state = world;
		World.layer = layer;
		if (world == 0 && MainCanvas.currentScreen instanceof FarmScreen) {
			MainScreen.getInstance().show();
		}
		if (TileMap.width <= 0) {
			return;
		}
		for (int i = 0; i < count && i < TileMap.actors.size(); i++) {
			Entity actor = (Entity) TileMap.actors.elementAt(i);
			actor.x = (positions[i] % TileMap.width) * TileMap.tileSize + TileMap.tileSize / 2;
			actor.y = (positions[i] / TileMap.width) * TileMap.tileSize + TileMap.tileSize / 2;
		}
	}

	public static void applyAttributeRecords(byte[] blob) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(blob));
		while (in.available() >= 3) {
			int i = in.readShort();
			byte attribute = in.readByte();
			if (TileMap.attributes != null && i >= 0 && i < TileMap.attributes.length) {
				TileMap.attributes[i] = attribute;
			}
		}
	}

	public static void applyAttributeLayer(byte[] bytes) {
		if (TileMap.attributes == null) {
			return;
		}
		for (int i = 0; i < bytes.length && i < TileMap.attributes.length; i++) {
			TileMap.attributes[i] = bytes[i];
		}
	}
}
