/*
 * Shows a confirm dialog the first time open is called on an instance and a plain notice
 * afterwards. The static showMenu builds a choice list whose entries each wrap a ChoiceAction with
 * the id, subtype and their position.
 */
package nothing;

import java.util.Vector;

import nothing.main.MainCanvas;

public final class MenuOpener {
    private boolean opened;
    public static boolean flag;

     public MenuOpener() {
    this.opened = false;
  }

    public final void open() {
        if (!this.opened) {
            MainCanvas.showConfirm(Texts.firstOpenNotice, new ConfirmAction());
        } else {
            MainCanvas.showMessage(Texts.repeatOpenNotice);
        }
        this.opened = true;
    }
  public static void showMenu(int id, byte subType, String items[], short values[]) {
    // Any open or close animation in progress is cancelled before existing menus close and the new
    // icon list opens.
    if (MainCanvas.menu.opening || MainCanvas.menu.closing) {
      MainCanvas.menu.opening = false;
      MainCanvas.menu.closing = false;
    }
    MainCanvas.closeMenus();
    Vector element = new Vector();
    for (int i = 0; i < items.length; i++) {
      element.addElement(new MenuItem(items[i], new ChoiceAction(id, subType, i)));
    }
    MainCanvas.menu.showIconList(element, values);
  }



}
