package nothing;

import nothing.main.MainCanvas;

/** Pays for an item menu entry with its first price. */
public final class ItemOpenListener implements Sound {
	private final ItemEntry2 item;

	public ItemOpenListener(ItemEntry2 item) {
		this.item = item;
	}

	public final void execute() {
		ItemRequests.getInstance().useItem(item, 1);
		MainCanvas.closePopup();
	}
}
