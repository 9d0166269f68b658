package nothing;

import nothing.main.MainCanvas;

/** Pays for an item menu entry in coins (currency 1) or gold (currency 2). */
public final class ItemOpenListener implements Sound {
	private final RegistryEntry item;
	private final int currency;

	public ItemOpenListener(RegistryEntry item, int currency) {
		this.item = item;
		this.currency = currency;
	}

	public final void execute() {
		ItemRequests.getInstance().useItem(item, currency);
		MainCanvas.closePopup();
	}
}
