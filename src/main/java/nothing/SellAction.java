package nothing;

/**
 * Sends the workers of this stock entry out from the cell the player faces (the second worker
 * list, the one category 4 animals use).
 */
final class SellAction implements Sound {
	private final ItemEntry key;

	SellAction(FarmScreen farm, ItemEntry key) {
		this.key = key;
	}

	public final void execute() {
		FarmScreen.spawnWorkers(key, 1);
	}
}
