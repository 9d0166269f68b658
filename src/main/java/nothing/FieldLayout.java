package nothing;

/**
 * The field station (category 2 workers) of the farm map.
 */
public final class FieldLayout {
	/** Selected field worker type, -1 for none. */
	public static int selection = -1;
	/** Rows of the field before widening; enterFarm adds the notch. */
	public static int baseY = 2;
	/** Position of the field station in map pixels; the map loader may move it. */
	public static ElementBlock station = new ElementBlock(16 * 24 + 12, 3 * 24 + 12);
}
