package nothing;

/**
 * State of the current farm visit.
 */
public final class Session {
	/** True while the player is on someone else's farm. */
	public static boolean visiting;
	/** True once the server reported the farm ready (packet 67); enterFarm clears it. */
	public static boolean loaded;
	/**
	 * Help slots left: while one is free, a help on another farm is queued (PendingHarvest,
	 * PendingCollect) and sent when the farm is left. A queued help takes a slot, a sent one frees it.
	 */
	public static int helpsLeft = 3;
	/** Seed chosen for planting, -1 for none. */
	public static int selectedSeed = -1;
}
