package nothing;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import nothing.main.MainCanvas;

/**
 * The farm's tabbed stock menu (shop, tools, stock; or stock, use). Left and right switch tabs, up
 * and down select an entry, the select soft key runs the selected entry's action, '*' / '1' and
 * '#' / '3' (or the - and + boxes) change the quantity to buy. The details of the selected entry
 * are the ItemInfo details. It covers the current screen without hiding it (no onHide), so the
 * farm is not left, and close() returns to that screen.
 */
public final class StockMenu extends Metrics {
	private static StockMenu instance;

	private String[] titles = new String[0];
	private Vector[] tabs = new Vector[0];
	private int tab;
	private int selected;
	private int quantity = 1;
	private Screen previous;

	public static StockMenu getInstance() {
		if (instance == null) {
			instance = new StockMenu();
		}
		return instance;
	}

	private StockMenu() {
		softkeyLeft = new MenuItem(Colors.selectText, 0);
		softkeyCenter = softkeyLeft;
		softkeyRight = new MenuItem(Colors.closeText, 1);
	}

	/**
	 * A quantity from 1 to 99 is valid for a purchase; a sale needs only a selected entry.
	 */
	static boolean isValid() {
		if (instance == null || instance.selectedItem() == null) {
			return false;
		}
		return instance.isSale() || (instance.quantity >= 1 && instance.quantity <= 99);
	}

	static void showInvalid() {
		MainCanvas.showMessage(Texts.invalidQuantity);
	}

	/**
	 * The quantity to buy; for a sale entry the negative count of its stack (at most 127), since a
	 * sale sells the whole stack.
	 */
	static int quantity() {
		if (instance == null) {
			return 1;
		}
		MenuItem item = instance.selectedItem();
		int count = -1;
		if (item instanceof CropSaleEntry) {
			count = ((CropSaleEntry) item).entry.count;
		} else {
			return instance.quantity;
		}
		if (count > 127) {
			count = 127;
		}
		return -count;
	}

	public final void clear() {
		titles = new String[0];
		tabs = new Vector[0];
		tab = 0;
		selected = 0;
		quantity = 1;
		ItemInfo.clearDetails();
	}

	/**
	 * Shows the tabs over the current screen. The third argument is not used.
	 */
	public final void show(String[] tabTitles, Vector[] tabItems, Object unused) {
		titles = tabTitles;
		tabs = tabItems;
		tab = 0;
		quantity = 1;
		MainCanvas.closeMenus();
		if (MainCanvas.currentScreen != this) {
			previous = MainCanvas.currentScreen;
			MainCanvas.currentScreen = this;
		}
		ItemInfo.showDetails = true;
		select(0);
	}

	public final void close() {
		ItemInfo.clearDetails();
		if (MainCanvas.currentScreen == this) {
			MainCanvas.currentScreen = previous;
		}
		previous = null;
	}

	/** Another screen was set over the menu: it is gone. */
	public final void onHide() {
		previous = null;
		ItemInfo.clearDetails();
	}

	public final void selectTab(int index) {
		if (index >= 0 && index < tabs.length) {
			tab = index;
			quantity = 1;
			select(0);
		}
	}

	/** Selects the shop entry selling this id (a seed's crop id or a tool's item id). */
	final void selectItem(int id) {
		for (int t = 0; t < tabs.length; t++) {
			for (int i = 0; i < tabs[t].size(); i++) {
				Object e = tabs[t].elementAt(i);
				if ((e instanceof SeedShopEntry && GameData.seedTypes[((SeedShopEntry) e).index] == id)
						|| (e instanceof ToolShopEntry && ((ToolShopEntry) e).item.id == id)) {
					tab = t;
					select(i);
					return;
				}
			}
		}
	}

	private Vector items() {
		if (tab < tabs.length && tabs[tab] != null) {
			return tabs[tab];
		}
		return null;
	}

	private MenuItem selectedItem() {
		Vector v = items();
		if (v == null || selected < 0 || selected >= v.size()) {
			return null;
		}
		return (MenuItem) v.elementAt(selected);
	}

	private boolean isSale() {
		MenuItem item = selectedItem();
		return item instanceof CropSaleEntry;
	}

	/** Only seeds and tools are bought in a chosen quantity. */
	private boolean hasQuantity() {
		MenuItem item = selectedItem();
		return item instanceof SeedShopEntry || item instanceof ToolShopEntry;
	}

	/** Selects an entry of the current tab, wrapping at both ends, and shows its details. */
	private void select(int index) {
		ItemInfo.clearDetails();
		Vector v = items();
		if (v == null || v.size() == 0) {
			selected = 0;
			return;
		}
		if (index < 0) {
			index = v.size() - 1;
		}
		if (index >= v.size()) {
			index = 0;
		}
		selected = index;
		ItemInfo.selectedIndex = index;
		((MenuItem) v.elementAt(index)).onSelect();
	}

	private void changeQuantity(int step) {
		if (!hasQuantity()) {
			return;
		}
		quantity += step;
		if (quantity < 1) {
			quantity = 1;
		} else if (quantity > 99) {
			quantity = 99;
		}
	}

	/** 0 runs the selected entry, 1 closes the menu. */
	public final void onCommand(int id) {
		if (id == 0) {
			MenuItem item = selectedItem();
			if (item != null) {
				item.execute();
			}
		} else if (id == 1) {
			close();
		}
	}

	public final void onKey(int keyCode) {
		if (keyCode == Canvas.KEY_STAR || keyCode == Canvas.KEY_NUM1) {
			changeQuantity(-1);
		} else if (keyCode == Canvas.KEY_POUND || keyCode == Canvas.KEY_NUM3) {
			changeQuantity(1);
		}
	}

	public final void update() {
		if (MainCanvas.isKeyPressed(4)) {
			selectTab(tab > 0 ? tab - 1 : tabs.length - 1);
		} else if (MainCanvas.isKeyPressed(6)) {
			selectTab(tab < tabs.length - 1 ? tab + 1 : 0);
		} else if (MainCanvas.isKeyPressed(2)) {
			select(selected - 1);
		} else if (MainCanvas.isKeyPressed(8)) {
			select(selected + 1);
		}
		if (MainCanvas.pointerReleased) {
			handleTap();
		}
		super.update();
	}

	/** A tap on a tab opens it, on an entry selects it (or runs it when already selected). */
	private void handleTap() {
		int w = MainCanvas.screenWidth;
		if (titles.length > 0 && MainCanvas.isPointerInRect(0, 0, w, tabHeight())) {
			MainCanvas.pointerReleased = false;
			selectTab(MainCanvas.pointerX * titles.length / w);
			return;
		}
		int size = ItemInfo.cellSize;
		int y = quantityY();
		if (hasQuantity()) {
			if (MainCanvas.isPointerInRect(w - 2 * size - 8, y, size, size)) {
				MainCanvas.pointerReleased = false;
				changeQuantity(-1);
				return;
			}
			if (MainCanvas.isPointerInRect(w - size - 4, y, size, size)) {
				MainCanvas.pointerReleased = false;
				changeQuantity(1);
				return;
			}
		}
		Vector v = items();
		if (v == null) {
			return;
		}
		int columns = columns();
		int first = firstRow() * columns;
		for (int i = first; i < v.size() && i < first + rows() * columns; i++) {
			int row = (i - first) / columns;
			int x = 4 + (i % columns) * size;
			if (MainCanvas.isPointerInRect(x, gridTop() + row * size, size, size)) {
				MainCanvas.pointerReleased = false;
				if (i == selected) {
					onCommand(0);
				} else {
					select(i);
				}
				return;
			}
		}
	}

	private int tabHeight() {
		return MainCanvas.textFont.getHeight() + 6;
	}

	private int gridTop() {
		return tabHeight() + 4;
	}

	private int columns() {
		int c = (MainCanvas.screenWidth - 8) / ItemInfo.cellSize;
		return c < 1 ? 1 : c;
	}

	/** Grid rows that fit above the details (four lines) and the quantity row. */
	private int rows() {
		int space = quantityY() - 4 * MainCanvas.textFont.getHeight() - 4 - gridTop();
		int r = space / ItemInfo.cellSize;
		return r < 1 ? 1 : r;
	}

	private int quantityY() {
		return MainCanvas.screenHeight - MainCanvas.softKeyHeight - ItemInfo.cellSize - 4;
	}

	/** The first grid row drawn, so that the selected entry stays visible. */
	private int firstRow() {
		int row = selected / columns();
		int first = row - rows() + 1;
		return first < 0 ? 0 : first;
	}

	public final void paintContent(Graphics g) {
		int w = MainCanvas.screenWidth;
		Font font = MainCanvas.textFont;
		int fh = font.getHeight();
		int size = ItemInfo.cellSize;
		g.setColor(0xF4E4BC);
		g.fillRect(0, 0, w, MainCanvas.screenHeight - MainCanvas.softKeyHeight);

		// Tabs: equal widths, the open one highlighted.
		int th = tabHeight();
		for (int t = 0; t < titles.length; t++) {
			int x = t * w / titles.length;
			int tw = (t + 1) * w / titles.length - x;
			g.setColor(t == tab ? 0xE0A040 : 0xC8A870);
			g.fillRect(x, 0, tw, th);
			g.setColor(0x806040);
			g.drawRect(x, 0, tw - 1, th - 1);
			g.setColor(0);
			font.drawString(g, titles[t], x + tw / 2, 3, 2);
		}

		// Grid of the open tab.
		Vector v = items();
		int columns = columns();
		int first = firstRow() * columns;
		int top = gridTop();
		if (v != null) {
			for (int i = first; i < v.size() && i < first + rows() * columns; i++) {
				int x = 4 + (i % columns) * size;
				int y = top + ((i - first) / columns) * size;
				if (i == selected) {
					g.setColor(0xE0A040);
					g.fillRect(x, y, size, size);
				}
				g.setColor(0x806040);
				g.drawRect(x, y, size - 1, size - 1);
				((MenuItem) v.elementAt(i)).paint(g, x, y);
				if (i == selected) {
					// Drawn over the icon, which may fill the cell.
					g.setColor(0xD03000);
					g.drawRect(x, y, size - 1, size - 1);
					g.drawRect(x + 1, y + 1, size - 3, size - 3);
				}
			}
		}

		// Details of the selected entry, then its label (the action it runs).
		int y = top + rows() * size + 4;
		g.setColor(0);
		for (int i = 0; i < ItemInfo.details.size(); i++) {
			font.drawString(g, (String) ItemInfo.details.elementAt(i), 6, y, 0);
			y += fh;
		}
		MenuItem item = selectedItem();
		if (item != null && item.label != null && item.label.length() > 0) {
			font.drawString(g, item.label, w - 6, top + rows() * size + 4, 1);
		}

		// Quantity with its - and + boxes.
		if (hasQuantity()) {
			int qy = quantityY();
			font.drawString(g, Texts.countLabel + quantity, 6, qy + (size - fh) / 2, 0);
			drawBox(g, "-", w - 2 * size - 8, qy, size);
			drawBox(g, "+", w - size - 4, qy, size);
		}
	}

	private static void drawBox(Graphics g, String s, int x, int y, int size) {
		g.setColor(0xC8A870);
		g.fillRect(x, y, size, size);
		g.setColor(0x806040);
		g.drawRect(x, y, size - 1, size - 1);
		g.setColor(0);
		MainCanvas.textFont.drawString(g, s, x + size / 2, y + (size - MainCanvas.textFont.getHeight()) / 2, 2);
	}

	/**
	 * Draws the icon of a stock id centred on (x, y): ids below 50 are crops (their harvest
	 * sprite), 50 to 99 animal types (their icon), the others items.
	 */
	static void drawStock(Graphics g, int id, int x, int y) {
		if (id < 50) {
			Owner crop = GameData.getCrop(id);
			if (crop == null) {
				return;
			}
			GameData.sprites[crop.spriteIds[5]].draw(g, x, y, 0, Graphics.HCENTER | Graphics.VCENTER);
		} else if (id < 100) {
			drawType(g, GameData.getType(id), x, y);
		} else {
			Item item = FarmScreen.findItem(id);
			if (item != null) {
				item.paint(g, x, y);
			}
		}
	}

	/** Draws an animal type's icon centred on (x, y). */
	static void drawType(Graphics g, Type type, int x, int y) {
		if (type != null && IconCache.get(type.iconId) != null) {
			IconCache.get(type.iconId).draw(g, x, y, 0, Graphics.HCENTER | Graphics.VCENTER);
		}
	}
}
