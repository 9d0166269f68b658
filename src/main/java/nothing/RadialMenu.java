package nothing;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import nothing.main.MainCanvas;

/**
 * The main menu: its items on a circle around the screen centre, over the screen it was opened
 * from. Left/up and right/down turn the selection, fire or a tap runs the item: its action, or
 * else Navigator.goTo(its command).
 */
public final class RadialMenu extends Metrics {
	private static RadialMenu instance;
	private static Font icons;
	private static boolean iconsLoaded;
	/** Frame in the menu icon strip of each item createItem made. */
	private static Hashtable iconOf = new Hashtable();
	private int radius;
	private int iconSize;
	private Vector items = new Vector();
	private int selected;
	private Screen previous;

	/** The menu, sized for the current screen. */
	public static RadialMenu calculateMenuRadius() {
		if (instance == null) {
			instance = new RadialMenu();
		}
		int side = MainCanvas.screenWidth < MainCanvas.screenHeight - MainCanvas.softKeyHeight
				? MainCanvas.screenWidth : MainCanvas.screenHeight - MainCanvas.softKeyHeight;
		instance.iconSize = 24 * Screen.scale;
		instance.radius = side / 2 - instance.iconSize;
		if (instance.radius < instance.iconSize) {
			instance.radius = instance.iconSize;
		}
		return instance;
	}

	/** An item that goes to Navigator.goTo(id); icon is its frame in the menu icon strip. */
	public static MenuItem createItem(String label, int id, int icon) {
		MenuItem item = new MenuItem(label, id);
		iconOf.put(item, new Integer(icon));
		return item;
	}

	public RadialMenu() {
		softkeyLeft = new MenuItem(Colors.backLabel, 1);
		softkeyCenter = new MenuItem(Texts.okLabel, 0);
	}

	/** Shows the items in the given order, the first one selected. */
	public final void open(Vector menuItems) {
		if (menuItems.size() == 0) {
			return;
		}
		loadIcons();
		// Only the shown items keep their icon entry, so earlier menus are let go.
		Hashtable kept = new Hashtable();
		for (int i = 0; i < menuItems.size(); i++) {
			Object icon = iconOf.get(menuItems.elementAt(i));
			if (icon != null) {
				kept.put(menuItems.elementAt(i), icon);
			}
		}
		iconOf = kept;
		items = menuItems;
		selected = 0;
		if (MainCanvas.currentScreen != this) {
			previous = MainCanvas.currentScreen;
		}
		MainCanvas.closeMenus();
		// Shown over the current screen without hiding it.
		MainCanvas.currentScreen = this;
		MainCanvas.resetInput();
	}

	private static void loadIcons() {
		if (iconsLoaded) {
			return;
		}
		iconsLoaded = true;
		// The bundle that was open before stays open.
		ResourceBundle open = ResourceBundle.instance;
		try {
			ResourceBundle.init(Colors.farmImages);
			icons = Font.load("menu", 24 * Screen.scale, 24 * Screen.scale);
			ResourceBundle.dispose();
		} catch (Throwable t) {
			icons = null;
		}
		ResourceBundle.instance = open;
	}

	private int itemX(int i) {
		return MainCanvas.centerX + sin(i) * radius / 1000;
	}

	private int itemY(int i) {
		return MainCanvas.centerY - cos(i) * radius / 1000;
	}

	/** sin and cos of item i's angle, scaled by 1000; item 0 sits at the top. */
	private int sin(int i) {
		return (int) (Math.sin(2 * Math.PI * i / items.size()) * 1000);
	}

	private int cos(int i) {
		return (int) (Math.cos(2 * Math.PI * i / items.size()) * 1000);
	}

	private void close() {
		MainCanvas.currentScreen = previous;
		MainCanvas.resetInput();
	}

	private void run(MenuItem item) {
		close();
		if (item.action != null) {
			item.action.execute();
		} else {
			Navigator.getInstance().goTo(item.command);
		}
	}

	public final void update() {
		int count = items.size();
		if (MainCanvas.isKeyPressed(4) || MainCanvas.isKeyPressed(2)) {
			selected = selected <= 0 ? count - 1 : selected - 1;
		} else if (MainCanvas.isKeyPressed(6) || MainCanvas.isKeyPressed(8)) {
			selected = selected >= count - 1 ? 0 : selected + 1;
		}
		if (MainCanvas.pointerReleased) {
			for (int i = 0; i < count; i++) {
				int half = iconSize / 2 + 4;
				if (MainCanvas.isPointerInRect(itemX(i) - half, itemY(i) - half + MainCanvas.touchOffsetY, half * 2, half * 2)) {
					MainCanvas.pointerReleased = false;
					selected = i;
					run((MenuItem) items.elementAt(i));
					return;
				}
			}
		}
		super.update();
	}

	/** 0 runs the selected item, 1 closes the menu. */
	public final void onCommand(int id) {
		if (id == 0 && selected >= 0 && selected < items.size()) {
			run((MenuItem) items.elementAt(selected));
		} else if (id == 1) {
			close();
		}
	}

	public final void paintContent(Graphics g) {
		if (previous != null) {
			previous.paint(g);
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
		}
		int half = iconSize / 2;
		for (int i = 0; i < items.size(); i++) {
			MenuItem item = (MenuItem) items.elementAt(i);
			int x = itemX(i);
			int y = itemY(i);
			g.setColor(i == selected ? 0xFFD040 : 0xF4E4BC);
			g.fillArc(x - half - 3, y - half - 3, iconSize + 6, iconSize + 6, 0, 360);
			Integer icon = (Integer) iconOf.get(item);
			if (icon != null) {
				if (icons != null && icons.frameCount() > icon.intValue()) {
					icons.drawFrame(icon.intValue(), x, y, 0, Graphics.HCENTER | Graphics.VCENTER, g);
				} else {
					// Without the icon strip the label stands in the circle.
					item.paint(g, x, y);
				}
			} else {
				item.paint(g, x - ItemInfo.cellSize / 2, y - ItemInfo.cellSize / 2);
			}
		}
		if (selected >= 0 && selected < items.size()) {
			MainCanvas.labelFont.drawString(g, ((MenuItem) items.elementAt(selected)).label,
					MainCanvas.centerX, MainCanvas.centerY - MainCanvas.labelFont.getHeight() / 2, 2);
		}
	}
}
