/*
 * Finishes moving a unit. Unless the placement reports the spot blocked, it sends the move from
 * the old column and row to the target page, column and row. It then clears the placement's drag,
 * selection and moving state and places the unit locally.
 */
package nothing;

/** Menu command that moves an item to the placement's target and notifies the network layer */
final class MoveCommand implements Sound
{
    private Placement panel;
    private final Unit item;

    MoveCommand(Placement panel, Unit item)
    {
        this.panel = panel;
        this.item = item;
    }

    public final void execute()
    {
        if (Placement.checkBlocked(panel, IconCache.get(item.itemId)))
        {
            return;
        }
        Network.getInstance().moveUnit(Placement.getTarget(panel).page, Placement.getTarget(panel).column, Placement.getTarget(panel).row,
                Placement.getFromColumn(panel), Placement.getFromRow(panel), item.index);
        Placement.setDragging(panel, false);
        Placement.clearSelection(panel);
        Placement.setSelectedIndex(panel, -1);
        Placement.setMoving(panel, false);
        Placement.place(item);
        // After placement, a raised unit has its y shifted down by one.
        if (Placement.isRaised(item))
        {
            item.y++;
        }
        TileMap.setMode(TileMap.idleMode);
        Placement.refresh(panel);
    }
}
