package nothing;

/**
 * An item the player can use; the item requests send its id.
 */
public class InventoryItem {
	public int id;
}
