package nothing;

import nothing.main.MainCanvas;

/**
 * OK on the server's info dialog (packet 72): closes it; an info about an item (id above 0) goes
 * on to the tip that offers it in the shop.
 */
final class InfoAction implements Sound {
	private final byte itemId;

	InfoAction(byte itemId) {
		this.itemId = itemId;
	}

	public final void execute() {
		MainCanvas.closePopup();
		if (itemId > 0) {
			FarmScreen.showTip(itemId);
		}
	}
}
