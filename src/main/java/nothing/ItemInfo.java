package nothing;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import nothing.main.MainCanvas;

/**
 * The shop list: a grid of offers (InfoMenuItem) with the details of the selected one below it.
 * The statics are the details model the item grids share (the farm's stock menu uses them too).
 */
public final class ItemInfo extends Metrics {
	public static int cellSize = 24 * (Screen.scale < 1 ? 1 : Screen.scale);
	public static boolean showDetails = true;
	public static int selectedIndex;
	public static Vector details = new Vector();
	public static boolean busy;
	private static ItemInfo instance;

	private Vector items = new Vector();
	private int columns = 1;

	public static ItemInfo getInstance() {
		if (instance == null) {
			instance = new ItemInfo();
		}
		return instance;
	}

	public ItemInfo() {
		softkeyLeft = new MenuItem(Colors.optionsLabel, 1);
		softkeyCenter = new MenuItem(Texts.okLabel, 0);
		softkeyRight = new MenuItem(Colors.backLabel, 2);
	}

	public static void clearDetails() {
		details.removeAllElements();
	}

	public static void addDetail(String line) {
		details.addElement(line);
	}

	/** Fills the list with the offers the server sent and shows it. */
	public static void showShop(ShopItem[] offers) {
		ItemInfo info = getInstance();
		info.items.removeAllElements();
		for (int i = 0; i < offers.length; i++) {
			info.items.addElement(new InfoMenuItem(offers[i].title, new RefreshAction(offers[i]), offers[i], i));
		}
		selectedIndex = 0;
		info.open();
	}

	/** Shows the list with the details of the selected offer. */
	public final void open() {
		MainCanvas.closeMenus();
		columns = (MainCanvas.screenWidth - 20) / cellSize;
		if (columns < 1) {
			columns = 1;
		}
		if (selectedIndex >= items.size()) {
			selectedIndex = 0;
		}
		show();
		select(selectedIndex);
	}

	private void select(int index) {
		if (items.size() == 0) {
			clearDetails();
			return;
		}
		if (index < 0) {
			index = items.size() - 1;
		}
		if (index >= items.size()) {
			index = 0;
		}
		selectedIndex = index;
		((MenuItem) items.elementAt(index)).onSelect();
	}

	public final void update() {
		if (MainCanvas.isKeyPressed(4)) {
			select(selectedIndex - 1);
		} else if (MainCanvas.isKeyPressed(6)) {
			select(selectedIndex + 1);
		} else if (MainCanvas.isKeyPressed(2)) {
			select(selectedIndex - columns);
		} else if (MainCanvas.isKeyPressed(8)) {
			select(selectedIndex + columns);
		}
		if (MainCanvas.pointerReleased && items.size() > 0) {
			int col = (MainCanvas.pointerX - 10) / cellSize;
			int row = (MainCanvas.pointerY - MainCanvas.touchOffsetY - top()) / cellSize;
			int index = row * columns + col;
			if (col >= 0 && col < columns && row >= 0 && index < items.size()) {
				MainCanvas.pointerReleased = false;
				if (index == selectedIndex) {
					onCommand(0);
				} else {
					select(index);
				}
			}
		}
		super.update();
	}

	private int top() {
		// Below the title line.
		return 8 + MainCanvas.textFont.getHeight();
	}

	/** 0 runs the selected offer, 1 opens the options, 2 goes back home. */
	public final void onCommand(int id) {
		switch (id) {
			case 0:
				if (selectedIndex >= 0 && selectedIndex < items.size()) {
					((MenuItem) items.elementAt(selectedIndex)).execute();
				}
				break;
			case 1:
				showOptions(new MenuItem(Texts.helpLabel, new HelpMenuCommand()));
				break;
			case 2:
				Navigator.getInstance().goTo(9);
				break;
		}
	}

	/** The options of a list: first (if any), reload, back (2). */
	static void showOptions(MenuItem first) {
		Vector options = new Vector();
		if (first != null) {
			options.addElement(first);
		}
		options.addElement(new MenuItem(Texts.reloadLabel, new ReloadAction()));
		options.addElement(new MenuItem(Colors.backLabel, 2));
		MainCanvas.menu.showList(options, 0);
	}

	/**
	 * 14 and 15 are the help menu's entries: the guide turns the selected offer's details on or
	 * off, the introduction tells what the list is for; 2 goes back home.
	 */
	public final void onConfirm(int id) {
		switch (id) {
			case 14:
				showDetails = !showDetails;
				if (showDetails) {
					select(selectedIndex);
				} else {
					clearDetails();
				}
				break;
			case 15:
				MainCanvas.showMessage(Texts.shopIntro);
				break;
			case 2:
				Navigator.getInstance().goTo(9);
				break;
		}
	}

	public final void paintContent(Graphics g) {
		g.setColor(0xF4E4BC);
		g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
		g.setColor(0);
		MainCanvas.textFont.drawString(g, Texts.shopTitle, MainCanvas.screenWidth / 2, 4, 2);
		int y0 = top();
		for (int i = 0; i < items.size(); i++) {
			int x = 10 + (i % columns) * cellSize;
			int y = y0 + (i / columns) * cellSize;
			((MenuItem) items.elementAt(i)).paint(g, x, y);
			g.setColor(i == selectedIndex ? 0xE0A040 : 0x806040);
			g.drawRect(x, y, cellSize - 1, cellSize - 1);
			g.drawRect(x + 1, y + 1, cellSize - 3, cellSize - 3);
		}
		int rows = (items.size() + columns - 1) / columns;
		int y = y0 + rows * cellSize + 6;
		g.setColor(0);
		for (int i = 0; i < details.size(); i++) {
			MainCanvas.textFont.drawString(g, (String) details.elementAt(i), 10, y, 0);
			y += MainCanvas.textFont.getHeight();
		}
	}
}
