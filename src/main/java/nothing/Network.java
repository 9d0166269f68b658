package nothing;

/**
 * Town requests.
 * 30 remove a placed unit: int index, short itemId.
 * 31 remove a list entry: int id.
 * 32 move a placed unit: byte page, short column, short row, short fromColumn, short fromRow, int index.
 */
public final class Network extends PacketWriter {
	private static Network instance;

	public static Network getInstance() {
		if (instance == null) {
			instance = new Network();
		}
		return instance;
	}

	public void remove(Unit unit) {
		beginPacket((byte) 30);
		writeInt(unit.index);
		writeShortValue(unit.itemId);
		endPacket();
	}

	public void remove(int id) {
		beginPacket((byte) 31);
		writeInt(id);
		endPacket();
	}

	public void moveUnit(int page, int column, int row, int fromColumn, int fromRow, int index) {
		beginPacket((byte) 32);
		writeByteValue((byte) page);
		writeShortValue((short) column);
		writeShortValue((short) row);
		writeShortValue((short) fromColumn);
		writeShortValue((short) fromRow);
		writeInt(index);
		endPacket();
	}
}
