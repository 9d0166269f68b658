package nothing;

/**
 * Item purchases and uses, paid in the currency the mode names (1 coins, 2 gold).
 * 20 use/buy an item: short itemId, byte mode.
 * 21 buy (quantity above 0) or sell (quantity below 0) a stock entry: short id, byte quantity, byte mode.
 */
public final class ItemRequests extends PacketWriter {
	private static ItemRequests instance;

	public static ItemRequests getInstance() {
		if (instance == null) {
			instance = new ItemRequests();
		}
		return instance;
	}

	public void useItem(InventoryItem item, int mode) {
		beginPacket((byte) 20);
		writeShortValue((short) item.id);
		writeByteValue((byte) mode);
		endPacket();
	}

	public void useSlot(short id, byte quantity, int mode) {
		beginPacket((byte) 21);
		writeShortValue(id);
		writeByteValue(quantity);
		writeByteValue((byte) mode);
		endPacket();
	}
}
