/*
 * Inventory menu entry bound to one FarmScreen.inventory slot. It paints the matching Goods, and
 * on selection lists the item's name and a count reduced by the items listed under worker_items.
 */
package nothing;

import javax.microedition.lcdui.Graphics;

final class ItemMenuItem extends MenuItem {
    private final int index;
    private ItemEntry data;

    ItemMenuItem(String name, Sound action, int index) {
        super(name, action);
        this.index = index;
        // The entry object is captured at construction, so later replacing that inventory slot is
        // not followed.
        this.data = (ItemEntry) FarmScreen.inventory.elementAt(index);
    }

    public final void paint(Graphics g, int x, int y) {
        Goods item = FarmScreen.findItem(data.id);
        item.paint(g, x + ItemInfo.cellSize / 2, y + ItemInfo.cellSize / 2);
    }

    public final void onSelect() {
        // Seeds come first in the same selection, so selectedIndex is offset by the seed stock
        // size; e.g. with 3 seeds, selected index 5 maps to entry 2.
        if (ItemInfo.showDetails && index == ItemInfo.selectedIndex - FarmScreen.getSeedStock().size()) {
            ItemInfo.clearDetails();
            Goods item = FarmScreen.findItem(data.id);
            ItemInfo.addDetail(item.name);
            int count = data.count;
            // Kind 4 subtracts the size of worker_items[1] and kind 1 the size of worker_items[0];
            // other kinds show the full count.
            if (item.kind == 4) {
                count -= FarmScreen.worker_items[1].size();
            } else if (item.kind == 1) {
                count -= FarmScreen.worker_items[0].size();
            }
            ItemInfo.addDetail(new StringBuffer(String.valueOf(Texts.countLabel)).append(count).toString());
        }
    }
}
