package nothing;

final class SetFlagTwoAction implements Sound {
    private final int a;
    private final int b;

    SetFlagTwoAction(int a, int b) {
        this.a = a;
        this.b = b;
    }

    public final void execute() {
        // a is narrowed to a short and b to a byte. busy clears after the request is issued.
        ItemRequests.getInstance().useSlot((short) a, (byte) b, 2);
        ItemInfo.busy = false;
    }
}
