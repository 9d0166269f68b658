package nothing;

/** Menu command that removes the currently selected list entry and closes the menu */
final class RemoveSelectedCommand implements Sound
{
    public final void execute()
    {
        // The list's selectedIndex must point at an existing entry, or elementAt throws.
        Game entry = (ListEntry)ListScreen.entries.elementAt(ListScreen.getInstance().selectedIndex);
        Network.getInstance().remove(entry.id);
        nothing.main.MainCanvas.closeMenus();
    }
}
