/*
 * Shows a titled, scrollable list of rows the server sent, with one highlighted row. open refills
 * the shared entries vector, clamps the selection and shows the screen. update moves the selection
 * by key or tap and then scrolls firstVisible so the selection stays in view. paintContent draws
 * only the rows from firstVisible onward.
 */
package nothing;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import nothing.main.MainCanvas;

/**
 * A list the server sent (ListEntry rows). Its options remove the selected row or reload the list.
 */
public final class ListScreen extends Metrics {
	/**
	 * Static, so it is shared through the single instance; each open clears and refills it.
	 */
	public static Vector entries = new Vector();
	private static ListScreen instance;
	public int selectedIndex;
	private String title = "";
	private int firstVisible;

	public static ListScreen getInstance() {
		if (instance == null) {
			instance = new ListScreen();
		}
		return instance;
	}

	public ListScreen() {
		softkeyLeft = new MenuItem(Colors.optionsLabel, 1);
		softkeyRight = new MenuItem(Colors.backLabel, 2);
	}

	/** Shows the rows, keeping the selection inside the new list. */
	public static void open(String title, ListEntry[] rows) {
		ListScreen screen = getInstance();
		screen.title = title;
		entries.removeAllElements();
		for (int i = 0; i < rows.length; i++) {
			entries.addElement(rows[i]);
		}
		// Keeps the old selection when it still fits, e.g. 5 with 3 rows becomes 2; an empty list
		// gives -1, which the next check lifts to 0.
		if (screen.selectedIndex >= entries.size()) {
			screen.selectedIndex = entries.size() - 1;
		}
		if (screen.selectedIndex < 0) {
			screen.selectedIndex = 0;
		}
		MainCanvas.closeMenus();
		// Reopening the list already on screen only swaps its title and rows.
		if (MainCanvas.currentScreen != screen) {
			screen.show();
		}
	}

	private int visibleRows() {
		// For example, a 320-pixel screen with 30-pixel soft keys and 20-pixel rows fits (320 - 30
		// - 30) / 20 = 13 rows; never fewer than 1.
		int rows = (MainCanvas.screenHeight - MainCanvas.softKeyHeight - 30) / rowHeight();
		return rows < 1 ? 1 : rows;
	}

	private static int rowHeight() {
		return Metrics.rowHeight > 0 ? Metrics.rowHeight : 20;
	}

	public final void update() {
		int count = entries.size();
		if (count > 0) {
			if (MainCanvas.isKeyPressed(2)) {
				// Keys 2 and 8 wrap around at either end.
				selectedIndex = selectedIndex <= 0 ? count - 1 : selectedIndex - 1;
			} else if (MainCanvas.isKeyPressed(8)) {
				selectedIndex = selectedIndex >= count - 1 ? 0 : selectedIndex + 1;
			}
			if (MainCanvas.pointerReleased) {
				int row = (MainCanvas.pointerY - MainCanvas.touchOffsetY - 24) / rowHeight() + firstVisible;
				// The >= 24 test stops a tap on the title from picking firstVisible, since the
				// division rounds small negatives to 0.
				if (MainCanvas.pointerY - MainCanvas.touchOffsetY >= 24 && row < count) {
					selectedIndex = row;
					MainCanvas.pointerReleased = false;
				}
			}
		}
		// Runs even on an empty list, so firstVisible follows a reset selection.
		if (selectedIndex < firstVisible) {
			firstVisible = selectedIndex;
		}
		if (selectedIndex >= firstVisible + visibleRows()) {
			firstVisible = selectedIndex - visibleRows() + 1;
		}
		super.update();
	}

	/** 1 opens the options (remove, reload, back), 2 goes back home. */
	public final void onCommand(int id) {
		switch (id) {
			case 1:
				// Remove is offered only when a row exists to remove.
				ItemInfo.showOptions(entries.size() > 0 ? new MenuItem(Texts.removeLabel, new RemoveSelectedCommand()) : null);
				break;
			case 2:
				Navigator.getInstance().goTo(9);
				break;
		}
	}

	public final void onConfirm(int id) {
		if (id == 2) {
			Navigator.getInstance().goTo(9);
		}
	}

	public final void paintContent(Graphics g) {
		g.setColor(0xF4E4BC);
		g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
		g.setColor(0);
		MainCanvas.textFont.drawString(g, title, MainCanvas.screenWidth / 2, 4, 2);
		int h = rowHeight();
		int end = firstVisible + visibleRows();
		if (end > entries.size()) {
			end = entries.size();
		}
		for (int i = firstVisible; i < end; i++) {
			int y = 24 + (i - firstVisible) * h;
			if (i == selectedIndex) {
				g.setColor(0xE0A040);
				g.fillRect(4, y, MainCanvas.screenWidth - 8, h);
			}
			g.setColor(0);
			MainCanvas.textFont.drawString(g, ((Game) entries.elementAt(i)).name, 10, y + 2, 0);
		}
	}
}
