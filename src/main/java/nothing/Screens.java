package nothing;

import java.util.Vector;

import nothing.main.MainCanvas;

/**
 * Opens the farm's screens by number. Screen 8 is the farm list (the options list's extra entry):
 * the shop, the stock and leaving the farm. An instance made with a number is the action of that
 * list entry.
 */
public final class Screens implements Sound {
	private static Screens instance;

	private final int screen;

	private Screens(int screen) {
		this.screen = screen;
	}

	public static Screens getInstance() {
		if (instance == null) {
			instance = new Screens(0);
		}
		return instance;
	}

	public final void execute() {
		open(screen);
	}

	/**
	 * 8 shows the farm list; 9 the shop (seeds, animals, tools, stock to sell); 10 the stock and
	 * use menu; 11 asks to leave the farm. The waiting dialog shown before is closed first.
	 */
	public final void open(int id) {
		MainCanvas.closePopup();
		switch (id) {
		case 8:
			Vector list = new Vector();
			list.addElement(new MenuItem(Colors.shopTab, new Screens(9)));
			list.addElement(new MenuItem(Colors.stockTab, new Screens(10)));
			list.addElement(new MenuItem(Texts.leaveFarm, new Screens(11)));
			list.addElement(MainCanvas.cancelItem);
			MainCanvas.showList(Colors.farmLabel, list);
			break;
		case 9:
			FarmScreen.getInstance().showStockMenu();
			break;
		case 10:
			FarmScreen.getInstance().showCropMenu();
			break;
		case 11:
			FarmScreen.confirmExit();
			break;
		default:
			break;
		}
	}
}
