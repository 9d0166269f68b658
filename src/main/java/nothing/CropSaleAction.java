package nothing;

/**
 * Sells this crop stock entry (the whole stack: StockMenu.quantity() is negative for a sale).
 */
final class CropSaleAction implements Sound {
	private final FarmScreen farm;
	private final ItemEntry entry;

	CropSaleAction(FarmScreen farm, ItemEntry entry) {
		this.farm = farm;
		this.entry = entry;
	}

	public final void execute() {
		FarmScreen.confirmCost(farm, entry.id, 1);
	}
}
