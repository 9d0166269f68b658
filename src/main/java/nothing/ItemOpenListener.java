package nothing;

import nothing.main.MainCanvas;

/** Pays for an item menu entry with its first (1) or second (2) price. */
public final class ItemOpenListener implements Sound {
	private final RegistryEntry item;
	private final int price;

	public ItemOpenListener(RegistryEntry item, int price) {
		this.item = item;
		this.price = price;
	}

	public final void execute() {
		ItemRequests.getInstance().useItem(item, price);
		MainCanvas.closePopup();
	}
}
