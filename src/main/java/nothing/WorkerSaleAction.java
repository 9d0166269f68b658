package nothing;

/**
 * Sells the workers of this item (the whole stack; no quantity check).
 */
final class WorkerSaleAction implements Sound {
	private final FarmScreen farm;
	private final Item item;

	WorkerSaleAction(FarmScreen farm, Item item) {
		this.farm = farm;
		this.item = item;
	}

	public final void execute() {
		FarmScreen.confirmCost(farm, item.id, 3);
	}
}
