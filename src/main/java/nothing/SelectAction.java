/*
 * Sends the chosen town id with code 1 through sendByteInt, then closes the popup.
 */
package nothing;

import nothing.main.MainCanvas;

final class SelectAction implements Sound {
    private final int townId;

    SelectAction(int townId) {
        this.townId = townId;
    }

    public final void execute() {
        MessageSender.getInstance().sendByteInt(1, townId);
        MainCanvas.closePopup();
    }
}
