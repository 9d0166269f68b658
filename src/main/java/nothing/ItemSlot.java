package nothing;

/** One slot of the item menu's current pick: the icon of the item put in it. */
public final class ItemSlot {
	public short itemId;

	public ItemSlot(short itemId) {
		this.itemId = itemId;
	}
}
