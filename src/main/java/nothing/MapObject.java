package nothing;

/**
 * An object of the town map that the player can select (FarmMap.selectedObject); a selected
 * object of kind 5 sends its id to the server instead of opening the main menu.
 */
public class MapObject extends Positioned {
	public int id;

	public MapObject(int id, int kind, int x, int y) {
		super(kind, x, y, TileMap.tileSize);
		this.id = id;
	}
}
