package nothing;

/**
 * Sends workers of this stock entry to the targeted animal: category 4 animals take the second
 * worker list, the others the first.
 */
final class WorkerAction implements Sound {
	private final ItemEntry key;
	private final Type subType;

	WorkerAction(FarmScreen farm, ItemEntry key, Type subType) {
		this.key = key;
		this.subType = subType;
	}

	public final void execute() {
		FarmScreen.spawnWorkers(key, subType.category == 4 ? 1 : 0);
	}
}
