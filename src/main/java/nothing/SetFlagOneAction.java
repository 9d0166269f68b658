package nothing;

final class SetFlagOneAction implements Sound {
    private final int a;
    private final int b;

    SetFlagOneAction(int a, int b) {
        this.a = a;
        this.b = b;
    }

    public final void execute() {
        // a is narrowed to a short and b to a byte. busy clears after the request is issued.
        ItemRequests.getInstance().useSlot((short) a, (byte) b, 1);
        ItemInfo.busy = false;
    }
}
