/*
 * Shop menu entry that draws its ShopItem centered in a cell. When it is selected while details
 * are shown for its own index, it rebuilds ItemInfo's detail lines: title with a category prefix,
 * formatted values, amount, and the current user's name.
 */
package nothing;

import javax.microedition.lcdui.Graphics;

import nothing.main.GameMidlet;
import nothing.main.MainCanvas;

final class InfoMenuItem extends MenuItem {
    private final ShopItem item;
    private final int index;

    InfoMenuItem(String label, Sound action, ShopItem item, int index) {
        super(label, action);
        this.item = item;
        this.index = index;
    }

    public final void paint(Graphics g, int x, int y) {
        item.paint(g, x + ItemInfo.cellSize / 2, y + ItemInfo.cellSize / 2, 3);
    }

    public final void onSelect() {
        // Acts only when this entry is the highlighted one; category 20 gets the equip prefix, 10
        // the use prefix, and any other category none.
        if (ItemInfo.showDetails && index == ItemInfo.selectedIndex) {
            ItemInfo.clearDetails();
            String str = "";
            if (item.category == 20) {
                str = Texts.equipPrefix;
            } else if (item.category == 10) {
                str = Texts.usePrefix;
            }
            ItemInfo.addDetail(str + item.title);
            ItemInfo.addDetail(MainCanvas.formatValues(item.values[0], item.values[1], false));
            ItemInfo.addDetail(new StringBuffer(String.valueOf(Texts.statLabels[0])).append(item.amount).toString());
            ItemInfo.addDetail(new StringBuffer(String.valueOf(Texts.userLabel)).append(GameMidlet.user.name).toString());
        }
    }
}
