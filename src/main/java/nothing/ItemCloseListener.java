package nothing;

import nothing.main.MainCanvas;

/** Pays for an item menu entry with its second price. */
public final class ItemCloseListener implements Sound {
	private final ItemEntry2 item;

	public ItemCloseListener(ItemEntry2 item) {
		this.item = item;
	}

	public final void execute() {
		ItemRequests.getInstance().useItem(item, 2);
		MainCanvas.closePopup();
	}
}
