package nothing;

/**
 * Layout of the farm template map (25): the field width before widening.
 */
public final class FarmLayout {
	/** Columns of the field left of the gate before the map is widened; enterFarm adds the notch. */
	public static int baseX = 8;
}
