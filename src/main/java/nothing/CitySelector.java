package nothing;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import nothing.main.MainCanvas;

/**
 * Chooses the city to play in: a popup list of the cities (town id = position + 1), each a
 * SelectAction. The dialog open underneath (the login) is put back when the list closes.
 */
public final class CitySelector extends Screen {
	private static CitySelector instance;
	/** City names; the server may replace them. */
	public static String[] cities = Texts.cityNames;
	private Screen previous;
	private Screen savedDialog;

	public static CitySelector getInstance() {
		if (instance == null) {
			instance = new CitySelector();
		}
		return instance;
	}

	public final void show() {
		Vector items = new Vector();
		for (int i = 0; i < cities.length; i++) {
			items.addElement(new MenuItem(cities[i], new SelectAction(i + 1)));
		}
		if (MainCanvas.currentScreen != this) {
			previous = MainCanvas.currentScreen;
		}
		savedDialog = MainCanvas.dialog;
		MainCanvas.dialog = null;
		// Shown over the current screen without hiding it, while the list is open.
		MainCanvas.currentScreen = this;
		MainCanvas.menu.showList(items, 2);
	}

	/** Runs once the list has closed (a city chosen or the list closed). */
	public final void update() {
		if (!MainCanvas.menu.visible) {
			MainCanvas.currentScreen = previous;
			if (MainCanvas.dialog == null) {
				MainCanvas.dialog = savedDialog;
			}
			savedDialog = null;
		}
	}

	public final void paint(Graphics g) {
		if (previous != null) {
			previous.paint(g);
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
		}
		MainCanvas.textFont.drawString(g, Texts.cityTitle, MainCanvas.centerX, 10, 2);
	}
}
