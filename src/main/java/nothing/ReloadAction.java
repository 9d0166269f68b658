/*
 * Action that asks Navigator to reload when executed.
 */
package nothing;

final class ReloadAction implements Sound {
    public final void execute() {
        Navigator.reload();
    }
}
