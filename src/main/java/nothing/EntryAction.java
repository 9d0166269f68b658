package nothing;

import nothing.main.MainCanvas;

/** Runs one of the server's menu entries: tells the server which one (sub-code 3, its position). */
public final class EntryAction implements Sound {
	private final ScrollingText entry;

	public EntryAction(ScrollingText entry) {
		this.entry = entry;
	}

	public final void execute() {
		int index = Navigator.menuEntries.indexOf(entry);
		if (index != -1) {
			MainCanvas.closeMenus();
			Navigator.request(3, index);
		}
	}
}
