package nothing;

/**
 * What the player points at on the town map: the cell in front of the player (sent with the
 * coordinates request) and the object there, if any.
 */
public final class FarmMap {
	public static int cursorX;
	public static int cursorY;
	public static MapObject selectedObject;

	/**
	 * Takes the cell in front of the player as the cursor and selects the object standing on it.
	 */
	public static void select(Player player) {
		int fx = player.x + (player.direction == Player.LEFT ? 1 - TileMap.tileSize : TileMap.tileSize - 1);
		cursorX = fx / TileMap.tileSize;
		cursorY = player.y / TileMap.tileSize;
		selectedObject = null;
		for (int i = 0; i < TileMap.objects.size(); i++) {
			Object o = TileMap.objects.elementAt(i);
			if (o instanceof MapObject) {
				MapObject m = (MapObject) o;
				if (m.x / TileMap.tileSize == cursorX && m.y / TileMap.tileSize == cursorY) {
					selectedObject = m;
					return;
				}
			}
		}
	}
}
