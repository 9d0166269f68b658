package nothing;

/**
 * Buys the seed at this index of the seed shop, in the quantity chosen in the stock menu.
 */
final class SeedShopAction implements Sound {
	private final FarmScreen farm;
	private final int index;

	SeedShopAction(FarmScreen farm, int index) {
		this.farm = farm;
		this.index = index;
	}

	public final void execute() {
		FarmScreen.confirmCost(farm, GameData.seedTypes[index], 0);
	}
}
