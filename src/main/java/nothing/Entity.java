package nothing;

import javax.microedition.lcdui.Graphics;

/**
 * Something that lives on the map: a position in map units (one tile is TileMap.tileSize units,
 * drawn at units * Screen.scale pixels) and the height of one animation frame.
 * The map view updates and paints the entities in TileMap.actors and TileMap.effects.
 */
public class Entity {
	public int x;
	public int y;
	/** Height of one animation frame in pixels of the entity's image strip. */
	public int frameHeight;
	/** Set by some entities; nothing orders by it (actors are drawn in y order). */
	public int depth;

	public Entity() {
	}

	/**
	 * Per-frame work; nothing for a still entity.
	 */
	public void update() {
	}

	/**
	 * Draws the entity in map coordinates (the map view has translated g).
	 */
	public void paint(Graphics g) {
	}
}
