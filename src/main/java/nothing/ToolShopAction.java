package nothing;

/**
 * Buys this tool, in the quantity chosen in the stock menu.
 */
final class ToolShopAction implements Sound {
	private final FarmScreen farm;
	private final Item item;

	ToolShopAction(FarmScreen farm, Item item) {
		this.farm = farm;
		this.item = item;
	}

	public final void execute() {
		FarmScreen.confirmCost(farm, item.id, 4);
	}
}
