/*
 * Runs on execute: asks the shared ItemRequests to use the held item, passing 2 as the second
 * argument.
 */
package nothing;

final class ActivateTwoAction implements Sound {
    private final InventoryItem it;

    ActivateTwoAction(InventoryItem it) {
        this.it = it;
    }

    public final void execute() {
        ItemRequests.getInstance().useItem(it, 2);
    }
}
