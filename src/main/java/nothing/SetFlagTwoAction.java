package nothing;

final class SetFlagTwoAction implements Sound {
    private final int id;
    private final int quantity;

    SetFlagTwoAction(int id, int quantity) {
        this.id = id;
        this.quantity = quantity;
    }

    public final void execute() {
        // id is narrowed to a short and quantity to a byte. busy clears after the request is issued.
        ItemRequests.getInstance().useSlot((short) id, (byte) quantity, 2);
        ItemInfo.busy = false;
    }
}
