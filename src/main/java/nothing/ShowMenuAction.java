/*
 * When the user's status is 0, builds and opens the main radial menu; if the selected farm object
 * has kind 5, it instead sends that object's id with sendZeroInt. The menu holds fixed entries in
 * a set order plus one EntryMenuItem for each Navigator.menuEntries entry. It is not opened while
 * ItemInfo is the current screen.
 */
package nothing;

import java.util.Vector;

import nothing.main.GameMidlet;
import nothing.main.MainCanvas;

final class ShowMenuAction implements Sound {
    public final void execute() {
        // The radius is computed before the items are built; calculateMenuRadius is called again
        // later, and its result opens the menu.
        RadialMenu.calculateMenuRadius();
        if (GameMidlet.user.status == 0) {
            if (FarmMap.selectedObject != null && FarmMap.selectedObject.kind == 5) {
                MessageSender.getInstance().sendZeroInt(FarmMap.selectedObject.id);
            } else {
                Vector items = new Vector();
                MenuItem storeItem = RadialMenu.createItem(Texts.storeLabel, 1, 1);
                MenuItem expandItem = RadialMenu.createItem(Texts.expandLabel, 2, 0);
                MenuItem packItem = RadialMenu.createItem(Texts.packLabel, 3, 20);
                MenuItem questItem = RadialMenu.createItem(Texts.questLabel, 4, 17);
                MenuItem buildTownItem = RadialMenu.createItem(Texts.buildTownLabel, 5, 18);
                MenuItem cheatItem = RadialMenu.createItem(Texts.cheatLabel, 6, 14);
                // Insertion order, not creation order, sets the menu order; the home item comes
                // from the Navigator instance.
                items.addElement(questItem);
                items.addElement(cheatItem);
                items.addElement(packItem);
                items.addElement(expandItem);
                items.addElement(Navigator.getInstance().homeItem);
                items.addElement(storeItem);
                items.addElement(buildTownItem);
                if (Navigator.menuEntries.size() > 0) {
                    for (int i = 0; i < Navigator.menuEntries.size(); i++) {
                        ScrollingText text = (ScrollingText) Navigator.menuEntries.elementAt(i);
                        MenuItem window = new EntryMenuItem(text.text,
                                new EntryAction(text), text);
                        items.addElement(window);
                    }
                }
                if (MainCanvas.currentScreen != ItemInfo.getInstance()) {
                    RadialMenu.calculateMenuRadius().open(items);
                }
            }
        }
    }
}
