package nothing;

/**
 * Sells a crop stock entry, or the workers of an item (no quantity check), the whole stack:
 * StockMenu.quantity() is negative for a sale.
 */
final class CropSaleAction implements Sound {
	private final FarmScreen farm;
	private final int id;
	private final int type;

	CropSaleAction(FarmScreen farm, ItemEntry entry) {
		this.farm = farm;
		this.id = entry.id;
		this.type = 1;
	}

	CropSaleAction(FarmScreen farm, Item item) {
		this.farm = farm;
		this.id = item.id;
		this.type = 3;
	}

	public final void execute() {
		FarmScreen.confirmCost(farm, id, type);
	}
}
