package nothing;

/**
 * The farm's requests. Each starts with the farm id (the owner's player id).
 * 10 visit farm: int farmId (answer: 60, 61).
 * 11 interact with an animal on the farm: int farmId, int targetId.
 * 12 plant: int farmId, byte plotIndex, short seedId (-1 clears the plot).
 * 13 use an item: int farmId, int target (plot index, or crop id for animal items), short itemId.
 * 14 buy land: int farmId.
 * 15 harvest: int farmId, byte plotIndex.
 * 16 visit shop: int farmId, byte shop (1 or 2).
 * 17 collect an animal's product: int farmId, int workerId.
 */
public final class FarmRequests extends PacketWriter {
	private static FarmRequests instance;

	public static FarmRequests getInstance() {
		if (instance == null) {
			instance = new FarmRequests();
		}
		return instance;
	}

	public void visitFarm(int farmId) {
		beginPacket((byte) 10);
		writeInt(farmId);
		endPacket();
	}

	public void interact(int farmId, int targetId) {
		beginPacket((byte) 11);
		writeInt(farmId);
		writeInt(targetId);
		endPacket();
	}

	public void plant(int farmId, int plotIndex, int seedId) {
		beginPacket((byte) 12);
		writeInt(farmId);
		writeByteValue((byte) plotIndex);
		writeShortValue((short) seedId);
		endPacket();
	}

	public void useItem(int farmId, int target, int itemId) {
		beginPacket((byte) 13);
		writeInt(farmId);
		writeInt(target);
		writeShortValue((short) itemId);
		endPacket();
	}

	public void buyLand(int farmId) {
		beginPacket((byte) 14);
		writeInt(farmId);
		endPacket();
	}

	public void harvest(int farmId, int plotIndex) {
		beginPacket((byte) 15);
		writeInt(farmId);
		writeByteValue((byte) plotIndex);
		endPacket();
	}

	public void visitShop(int farmId, int shop) {
		beginPacket((byte) 16);
		writeInt(farmId);
		writeByteValue((byte) shop);
		endPacket();
	}

	public void collect(int farmId, int workerId) {
		beginPacket((byte) 17);
		writeInt(farmId);
		writeInt(workerId);
		endPacket();
	}
}
