package nothing;

import nothing.main.MainCanvas;

/**
 * OK on a tip about an item: opens the shop on the tab that sells it (seeds below id 50 on the
 * first tab, tools on the second) with that item selected.
 */
final class TipAction implements Sound {
	private final short item;

	TipAction(short item) {
		this.item = item;
	}

	public final void execute() {
		MainCanvas.closePopup();
		FarmScreen.getInstance().showStockMenu();
		StockMenu.getInstance().selectItem(item);
	}
}
