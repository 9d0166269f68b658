package nothing;

/**
 * The shop station (category 1 workers) of the farm map.
 */
public final class Shop {
	/** Position of the shop station in map pixels; the map loader may move it. */
	public static ElementBlock station = new ElementBlock(4 * 24 + 12, 3 * 24 + 12);
}
