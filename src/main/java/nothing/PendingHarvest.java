package nothing;

/**
 * A help harvest on another farm, queued while help slots are free and sent when the farm is
 * left.
 */
final class PendingHarvest implements Sound {
	private final int index;

	PendingHarvest(int index) {
		this.index = index;
		Session.helpsLeft--;
	}

	public final void execute() {
		FarmRequests.getInstance().harvest(FarmScreen.farmId, index);
		Session.helpsLeft++;
	}
}
