package nothing;

/**
 * Uses the item of this stock entry on the cursor plot.
 */
final class UseAction implements Sound {
	private final FarmScreen farm;
	private final ItemEntry key;

	UseAction(FarmScreen farm, ItemEntry key) {
		this.farm = farm;
		this.key = key;
	}

	public final void execute() {
		farm.useItem(key);
	}
}
