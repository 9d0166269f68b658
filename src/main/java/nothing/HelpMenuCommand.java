package nothing;

import java.util.Vector;

/** Menu command that opens a menu with the entries for commands 14 and 15 */
final class HelpMenuCommand implements Sound
{
    public final void execute()
    {
        // 14 and 15 are the command ids the two entries fire.
        Vector menuItems = new Vector();
        menuItems.addElement(new MenuItem(Colors.guideLabel, 14));
        menuItems.addElement(new MenuItem(Colors.aboutLabel, 15));
        nothing.main.MainCanvas.menu.showList(menuItems, 0);
    }
}
