package nothing;

/**
 * A placed unit of the town: an entity with the item it shows and its index in the town's list.
 */
public class Unit extends Entity {
	public short itemId;
	public int index;
}
