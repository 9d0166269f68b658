package nothing;

/**
 * A help collect at a station of another farm, queued while help slots are free and sent when the
 * farm is left.
 */
final class PendingCollect implements Sound {
	private final ActiveWorker worker;

	PendingCollect(ActiveWorker worker) {
		this.worker = worker;
		Session.helpsLeft--;
	}

	public final void execute() {
		FarmRequests.getInstance().collect(FarmScreen.farmId, worker.id);
		Session.helpsLeft++;
	}
}
