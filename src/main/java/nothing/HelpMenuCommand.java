package nothing;

import java.util.Vector;

/** Menu command that opens a menu with the entries for commands 14 and 15 */
final class HelpMenuCommand implements Sound
{
    public final void execute()
    {
        // 14 and 15 are the command ids the two entries fire.
        Vector menuItems = new Vector();
        menuItems.addElement(new MenuItem(Colors.firstEntryLabel, 14));
        menuItems.addElement(new MenuItem(Colors.secondEntryLabel, 15));
        nothing.main.MainCanvas.menu.showList(menuItems, 0);
    }
}
