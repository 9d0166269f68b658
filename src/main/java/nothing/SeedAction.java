package nothing;

/**
 * Plants the seed at this index of the seed stock on the cursor plot.
 */
final class SeedAction implements Sound {
	private final FarmScreen farm;
	private final int index;

	SeedAction(FarmScreen farm, int index) {
		this.farm = farm;
		this.index = index;
	}

	public final void execute() {
		FarmScreen.plantFromStock(farm, index);
	}
}
