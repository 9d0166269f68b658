package nothing;

import nothing.main.MainCanvas;

/** Runs one of the server's option entries: tells the server its position (sub-code 4). */
public final class OptionEntryAction implements Sound {
	private final int index;

	public OptionEntryAction(int index) {
		this.index = index;
	}

	public final void execute() {
		MainCanvas.closeMenus();
		MessageSender.getInstance().sendByteInt(4, index);
	}
}
