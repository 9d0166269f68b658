package nothing;

import nothing.main.MainCanvas;

/**
 * "Use" tab of the stock menu: plants the selected seed on the cursor plot.
 */
final class SeedSlotAction implements Sound {
	public final void execute() {
		int index = ItemInfo.selectedIndex;
		if (index < 0 || index >= FarmScreen.getSeedStock().size()) {
			return;
		}
		StockMenu.getInstance().close();
		if (FarmScreen.cursorCell == null || FarmScreen.cursorCell.x == -1) {
			MainCanvas.showMessage(Texts.choosePlot);
			return;
		}
		Session.selectedSeed = ((ItemEntry) FarmScreen.getSeedStock().elementAt(index)).id;
		FarmScreen.plantFromStock(FarmScreen.getInstance(), index);
	}
}
