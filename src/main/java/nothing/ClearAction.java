/*
 * Action that closes the given Navigator when executed.
 */
package nothing;

final class ClearAction implements Sound {
    private Navigator manager;

    ClearAction(Navigator manager) {
        this.manager = manager;
    }

    public final void execute() {
        manager.close();
    }
}
