package nothing;

/**
 * A cell or point of the map: x, y (cells or pixels, as the holder says) and an optional id.
 */
public final class ElementBlock {
	public int x;
	public int y;
	public int id;

	public ElementBlock() {
	}

	public ElementBlock(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public ElementBlock(int x, int y, int id) {
		this.x = x;
		this.y = y;
		this.id = id;
	}
}
