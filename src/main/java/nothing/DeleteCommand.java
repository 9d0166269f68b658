package nothing;

/** Menu command that removes a unit through the network layer */
final class DeleteCommand implements Sound
{
    private final Unit target;

    DeleteCommand(Unit target)
    {
        this.target = target;
    }

    public final void execute()
    {
        // The connection is initialised before the remove request goes out.
        Connection.init();
        Network.getInstance().remove(target);
        nothing.main.MainCanvas.closeMenus();
    }
}
