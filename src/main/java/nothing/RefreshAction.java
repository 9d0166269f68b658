/*
 * Closes open menus, visits the target item's owner through Navigator, then opens ItemInfo;
 * getInstance is called first, ahead of the static visit.
 */
package nothing;

import nothing.main.MainCanvas;

final class RefreshAction implements Sound {
    private final ShopItem target;

    RefreshAction(ShopItem target) {
        this.target = target;
    }

    public final void execute() {
        MainCanvas.closeMenus();
        Navigator.getInstance();
        Navigator.visit(target.ownerId);
        ItemInfo.getInstance().open();
    }
}
