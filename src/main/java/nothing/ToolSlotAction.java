package nothing;

import nothing.main.MainCanvas;

/**
 * "Use" tab of the stock menu: uses the selected item. Workers fly out; other items act on the
 * cursor plot. These entries follow the seed entries, so the index is offset by the seed count.
 */
final class ToolSlotAction implements Sound {
	public final void execute() {
		int index = ItemInfo.selectedIndex - FarmScreen.getSeedStock().size();
		if (index < 0 || index >= FarmScreen.inventory.size()) {
			return;
		}
		ItemEntry key = (ItemEntry) FarmScreen.inventory.elementAt(index);
		Item item = FarmScreen.findItem(key.id);
		if (item == null) {
			return;
		}
		StockMenu.getInstance().close();
		if (item.kind == 5) {
			FarmScreen.spawnWorkers(key, item.targetType == 4 ? 1 : 0);
		} else if (FarmScreen.cursorCell != null && FarmScreen.cursorCell.x != -1) {
			FarmScreen.getInstance().useItem(key);
		} else {
			MainCanvas.showMessage(Texts.choosePlot);
		}
	}
}
