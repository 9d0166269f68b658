package nothing;

import javax.microedition.lcdui.Graphics;

import nothing.main.MainCanvas;

/**
 * A screen with three soft keys (left 12, centre 5, right 13). A soft key runs its item's action,
 * else passes the item's command to onCommand. paint draws the soft-key bar.
 */
public class Widget extends Screen {
	/** Inner padding of popup panels. */
	public static int padding = 4;
	/** Height of a line of menu text. */
	public static int textHeight = 14;
	/** Distance of panels from the screen edge. */
	public static int margin = 5;
	/** Height of the header below the chat tab bar. */
	public static int headerHeight = 4;

	public MenuItem softkeyLeft;
	public MenuItem softkeyCenter;
	public MenuItem softkeyRight;
	/** Hides the selection highlight, e.g. while a list is dragged. */
	public boolean cursorHidden;
	/** Height of a label line (the label above a strip). */
	public int labelHeight;
	/** Set while the widget slides in or out; clearing them ends the slide. */
	public boolean opening;
	public boolean closing;

	static {
		if (MainCanvas.menuFont != null) {
			textHeight = MainCanvas.menuFont.getHeight();
		}
		loadImages();
	}

	public Widget() {
		labelHeight = MainCanvas.labelFont != null ? MainCanvas.labelFont.getHeight() : textHeight;
	}

	/**
	 * Loads the images of the UI classes: the waiting animation (MessageBox.font, MenuList.font;
	 * 8 frames of 16 x 16) from the archive Texts.uiImages and the arrows of the item picker
	 * (ItemMenu.iconSet; unlit and lit, 9 x 9 scaled) from Colors.farmImages. The bundle that was
	 * open before stays open. A missing archive leaves the box without animation and the arrows
	 * drawn as triangles.
	 */
	public static void loadImages() {
		ResourceBundle open = ResourceBundle.instance;
		Font arrows = null;
		try {
			ResourceBundle.init(Texts.uiImages);
			MessageBox.font = Font.load("ld", 16, 16);
			MenuList.font = MessageBox.font;
			ResourceBundle.dispose();
		} catch (Throwable t) {
			ResourceBundle.instance = null;
		}
		try {
			ResourceBundle.init(Colors.farmImages);
			arrows = Font.load("arrow", 9 * Screen.scale, 9 * Screen.scale);
			ResourceBundle.dispose();
		} catch (Throwable t) {
			ResourceBundle.instance = null;
		}
		ItemMenu.iconSet = new IconSet(arrows);
		ResourceBundle.instance = open;
	}

	/**
	 * Per-frame work of the screen; runs at the start of every update().
	 */
	public void updateTick() {
	}

	/**
	 * Runs the soft key pressed this frame, or the one whose third of the soft-key bar was tapped
	 * (that release is consumed).
	 */
	public void update() {
		updateTick();
		MenuItem key = null;
		if (MainCanvas.isKeyPressed(12)) {
			key = softkeyLeft;
		} else if (MainCanvas.isKeyPressed(5)) {
			key = softkeyCenter;
		} else if (MainCanvas.isKeyPressed(13)) {
			key = softkeyRight;
		} else if (MainCanvas.pointerReleased && MainCanvas.softKeyHeight > 0
				&& MainCanvas.isPointerInRect(0, MainCanvas.screenHeight - MainCanvas.softKeyHeight,
						MainCanvas.screenWidth, MainCanvas.softKeyHeight)) {
			int third = MainCanvas.screenWidth / 3;
			if (MainCanvas.pointerX < third) {
				key = softkeyLeft;
			} else if (MainCanvas.pointerX >= MainCanvas.screenWidth - third) {
				key = softkeyRight;
			} else {
				key = softkeyCenter;
			}
			if (key != null) {
				MainCanvas.pointerReleased = false;
			}
		}
		activateItem(key);
	}

	/**
	 * Runs the item's action, else passes its command to onCommand. Null is ignored.
	 */
	public void activateItem(MenuItem item) {
		if (item == null) {
			return;
		}
		if (item.action != null) {
			item.action.execute();
		} else {
			onCommand(item.command);
		}
	}

	/**
	 * Draws the soft-key bar with the labels of the three soft keys; nothing when none is set.
	 */
	public void paint(Graphics g) {
		Painter.paintKeys(g, softkeyLeft == null ? null : softkeyLeft.label,
				softkeyCenter == null ? null : softkeyCenter.label,
				softkeyRight == null ? null : softkeyRight.label);
	}
}
