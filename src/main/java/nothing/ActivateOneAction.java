/*
 * Runs on execute: asks the shared ItemRequests to use the held item, passing 1 as the second
 * argument.
 */
package nothing;

final class ActivateOneAction implements Sound {
    private final InventoryItem it;

    ActivateOneAction(InventoryItem it) {
        this.it = it;
    }

    public final void execute() {
        ItemRequests.getInstance().useItem(it, 1);
    }
}
