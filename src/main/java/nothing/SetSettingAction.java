/*
 * Stores the entry's id as the primary selection when type is 2, and as the secondary selection
 * for any other type.
 */
package nothing;

final class SetSettingAction implements Sound {
    private final byte type;
    private final ItemEntry data;

    SetSettingAction(byte type, ItemEntry data) {
        this.type = type;
        this.data = data;
    }

    public final void execute() {
        if (type == 2) {
            PrimarySelection.selectedId = data.id;
        } else {
            SecondarySelection.selectedId = data.id;
        }
    }
}
