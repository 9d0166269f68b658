package nothing.main;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import nothing.Animations;
import nothing.Camera;
import nothing.Component;
import nothing.Connection;
import nothing.ElementBlock;
import nothing.Font;
import nothing.ItemMenu;
import nothing.MenuItem;
import nothing.MenuList;
import nothing.MessageBox;
import nothing.Metrics;
import nothing.Painter;
import nothing.Screen;
import nothing.Scroller;
import nothing.Sound;
import nothing.Texts;
import nothing.Widget;

/**
 * The one canvas. It holds the input state, the current screen, the popup list (menu), the one
 * dialog, the fonts and sizes, and runs the game loop: packets, then input to the dialog, else
 * the menu, else the current screen, then paint.
 */
public class MainCanvas extends Canvas implements Runnable {
	/** Game key numbers: 2 up, 8 down, 4 left, 6 right, 5 fire, 12 left soft key, 13 right soft key. */
	private static final int KEYS = 14;
	private static final int FRAME_MILLIS = 50;

	public static MainCanvas instance;

	public static int screenWidth;
	public static int screenHeight;
	public static int viewHeight;
	public static int centerX;
	public static int centerY;
	public static int softKeyHeight;
	public static int touchOffsetY = 0;
	public static int margin = 0;
	public static int layoutVariant;
	public static int sizeMode;
	public static boolean touchScreen;
	public static boolean widenSelector;
	public static ElementBlock[] buttons = { new ElementBlock() };
	public static ElementBlock cornerButton = new ElementBlock();

	public static Font font;
	public static Font menuFont;
	public static Font labelFont;
	public static Font textFont;

	public static Screen currentScreen;
	public static Screen focusScreen;
	/** The open DialogScreen or MessageBox; null when none. */
	public static Screen dialog;
	public static MenuList menu;
	public static MenuItem cancelItem;
	public static Painter layout;
	public static Painter panel;
	public static Scroller scroller = new Scroller();
	public static Camera mapView;

	public static boolean needsRefresh;
	public static int frameCount;
	/** 1 once the farm map is built; FarmScreen sets 0 while it builds the map. */
	public static int loading = 1;

	/** Held keys this frame, by game key number. Code may set an entry true to press that key for the next frame. */
	public static boolean[] keyStates = new boolean[KEYS];
	/** A press stays latched here until a screen clears it (repeat mode). */
	public static boolean[] keyLatched = new boolean[KEYS];
	public static boolean repeatMode = false;

	public static boolean pointerPressed;
	public static boolean pointerReleased;
	public static boolean pointerDragged;
	public static boolean swiped;
	public static int pointerX;
	public static int pointerY;
	public static int lastPointerX;

	private static final Object lock = new Object();
	private static boolean[] pressed = new boolean[KEYS];
	private static final boolean[] hits = new boolean[KEYS];
	private static boolean[] held = new boolean[KEYS];
	private static boolean[] published = new boolean[KEYS];
	private static Vector rawKeys = new Vector();
	private static boolean pendingPress;
	private static boolean pendingRelease;
	private static boolean pendingSwipe;
	private static int pressX;
	private static int pressY;

	private static MessageBox box;
	/** A DialogScreen that a MessageBox covers; it comes back when the box closes. */
	private static Screen under;
	/** The frame in which the box was last opened. */
	private static int openedFrame = -1;
	private static Image shade;
	private static String announced;

	private Thread thread;
	private volatile boolean running;

	public MainCanvas() {
		instance = this;
		setFullScreenMode(true);
		touchScreen = hasPointerEvents();
		widenSelector = touchScreen;
		font = new Font(javax.microedition.lcdui.Font.SIZE_MEDIUM, 0x000000);
		menuFont = new Font(javax.microedition.lcdui.Font.SIZE_MEDIUM, 0x000000);
		labelFont = new Font(javax.microedition.lcdui.Font.SIZE_SMALL, 0x000000);
		textFont = new Font(javax.microedition.lcdui.Font.SIZE_MEDIUM, 0x000000);
		computeSizes();
		layout = new Painter();
		panel = layout;
		menu = new MenuList();
		box = new MessageBox();
		cancelItem = new MenuItem(Texts.cancelLabel, -1);
		mapView = Camera.getInstance();
	}

	private void computeSizes() {
		screenWidth = getWidth();
		screenHeight = getHeight();
		viewHeight = screenHeight;
		centerX = screenWidth / 2;
		centerY = screenHeight / 2;
		Screen.scale = Math.min(screenWidth, screenHeight) >= 480 ? 2 : 1;
		Screen.lineHeight = (byte) (textFont.getHeight() + 2);
		Screen.gapSmall = (byte) labelFont.getHeight();
		Widget.textHeight = menuFont.getHeight();
		Metrics.rowHeight = menuFont.getHeight() + 8 * Screen.scale;
		softKeyHeight = font.getHeight() + 4 * Screen.scale;
		sizeMode = screenWidth < 176 ? 0 : (screenWidth < 320 ? 1 : 2);
		layoutVariant = screenWidth >= 320 ? 1 : 0;
		buttons[0].x = 0;
		buttons[0].y = screenHeight - softKeyHeight - margin;
		cornerButton.x = screenWidth;
		cornerButton.y = 0;
		shade = null;
	}

	/** Public so screens can ask for a new layout after an option changes; the arguments are not used. */
	public void sizeChanged(int w, int h) {
		synchronized (lock) {
			computeSizes();
			if (dialog == box) {
				box.layout();
			}
		}
	}

	public void start() {
		running = true;
		thread = new Thread(this);
		thread.start();
	}

	public void stop() {
		running = false;
	}

	public void run() {
		while (running) {
			long begin = System.currentTimeMillis();
			synchronized (lock) {
				try {
					if (getWidth() != screenWidth || getHeight() != screenHeight) {
						sizeChanged(0, 0);
					}
					step();
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
			repaint();
			serviceRepaints();
			long rest = FRAME_MILLIS - (System.currentTimeMillis() - begin);
			try {
				Thread.sleep(rest > 5 ? rest : 5);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** One frame: packets, input to the dialog, else the menu, else the current screen, then effects. */
	public static void step() {
		frameCount++;
		Connection connection = Connection.getInstance();
		if (connection != null) {
			connection.processIncoming();
		}
		if (needsRefresh) {
			refresh();
		}
		if (dialog == null && under != null) {
			dialog = under;
		}
		if (dialog != box) {
			under = null;
		}
		beginFrame();
		if (dialog == null && !menu.visible && currentScreen != null && currentScreen == ItemMenu.instance) {
			scroller.update();
		}
		Screen receiver = receiver();
		focusScreen = receiver;
		Vector keys;
		synchronized (hits) {
			keys = rawKeys;
			rawKeys = new Vector();
		}
		for (int i = 0; i < keys.size(); i++) {
			int code = ((Integer) keys.elementAt(i)).intValue();
			if (receiver != null) {
				receiver.onKey(code);
			}
		}
		if (receiver == menu) {
			menu.handleInput();
		} else if (receiver == box) {
			box.update();
		} else if (receiver != null) {
			receiver.handleInput();
			receiver.update();
		}
		if (receiver != currentScreen && receiver != receiver()) {
			resetInput();
		}
		Animations.update();
	}

	/** What takes input: the dialog, else the open menu, else the current screen. */
	private static Screen receiver() {
		return dialog != null ? dialog : (menu.visible ? menu : currentScreen);
	}

	/** Publishes the input gathered since the last frame. */
	private static void beginFrame() {
		synchronized (hits) {
			lastPointerX = pointerX;
			pointerPressed = pendingPress;
			pointerReleased = pendingRelease;
			swiped = pendingSwipe;
			pendingPress = pendingRelease = pendingSwipe = false;
			for (int k = 0; k < KEYS; k++) {
				boolean injected = keyStates[k] && !published[k];
				pressed[k] = hits[k] || injected;
				hits[k] = false;
				keyStates[k] = published[k] = held[k] || pressed[k];
			}
		}
	}

	protected void paint(Graphics g) {
		synchronized (lock) {
			g.setClip(0, 0, getWidth(), getHeight());
			g.setColor(0x2F5D1E);
			g.fillRect(0, 0, getWidth(), getHeight());
			try {
				if (currentScreen != null) {
					currentScreen.paint(g);
					clean(g);
				}
				if (menu.visible) {
					menu.render(g);
					clean(g);
				}
				if (dialog == box && under != null) {
					under.paint(g);
					clean(g);
				}
				if (dialog != null) {
					dialog.paint(g);
					clean(g);
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	private static void clean(Graphics g) {
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, screenWidth, screenHeight);
	}

	public static void setScreen(Screen s) {
		Screen old = currentScreen;
		if (old != null && old != s) {
			old.onHide();
		}
		currentScreen = s;
		resetInput();
	}

	public static void refresh() {
		needsRefresh = false;
		if (instance != null) {
			instance.sizeChanged(0, 0);
			instance.repaint();
		}
	}

	// ---- keys ----

	/** Maps a MIDP key code to a game key number, or -1. */
	int gameKey(int keyCode) {
		switch (keyCode) {
			case -6:
				return 12;
			case -7:
				return 13;
			case -5:
			case KEY_NUM5:
				return 5;
			case KEY_NUM2:
				return 2;
			case KEY_NUM4:
				return 4;
			case KEY_NUM6:
				return 6;
			case KEY_NUM8:
				return 8;
		}
		int action = 0;
		try {
			action = getGameAction(keyCode);
		} catch (IllegalArgumentException e) {
			return -1;
		}
		switch (action) {
			case UP:
				return 2;
			case DOWN:
				return 8;
			case LEFT:
				return 4;
			case RIGHT:
				return 6;
			case FIRE:
				return 5;
		}
		return -1;
	}

	protected void keyPressed(int keyCode) {
		int k = gameKey(keyCode);
		synchronized (hits) {
			rawKeys.addElement(new Integer(keyCode));
			if (k >= 0) {
				held[k] = true;
				hits[k] = true;
				keyLatched[k] = true;
			}
		}
	}

	protected void keyReleased(int keyCode) {
		int k = gameKey(keyCode);
		synchronized (hits) {
			if (k >= 0) {
				held[k] = false;
			}
		}
	}

	/** True when the key was pressed since the previous frame. */
	public static boolean isKeyPressed(int key) {
		return key >= 0 && key < KEYS && pressed[key];
	}

	/**
	 * Forgets every press, release and latch, and keys held now count as released until pressed
	 * again, so the input that chose a screen, or closed a dialog or list, does not carry on.
	 */
	public static void resetInput() {
		synchronized (hits) {
			for (int k = 0; k < KEYS; k++) {
				pressed[k] = hits[k] = held[k] = keyStates[k] = published[k] = keyLatched[k] = false;
			}
			rawKeys.removeAllElements();
			pointerPressed = pointerReleased = pointerDragged = swiped = false;
			pendingPress = pendingRelease = pendingSwipe = false;
		}
	}

	// ---- pointer ----

	protected void pointerPressed(int x, int y) {
		synchronized (hits) {
			pointerX = pressX = x;
			pointerY = pressY = y;
			pointerDragged = false;
			pendingPress = true;
		}
	}

	protected void pointerDragged(int x, int y) {
		synchronized (hits) {
			pointerX = x;
			pointerY = y;
			if (Math.abs(x - pressX) > 3 || Math.abs(y - pressY) > 3) {
				pointerDragged = true;
			}
		}
	}

	protected void pointerReleased(int x, int y) {
		synchronized (hits) {
			pointerX = x;
			pointerY = y;
			pointerDragged = false;
			pendingRelease = true;
			int dx = Math.abs(x - pressX);
			if (dx > 20 * Screen.scale && dx > Math.abs(y - pressY)) {
				pendingSwipe = true;
			}
		}
	}

	/** Distance the pointer moved left since the press (positive when dragged to the left). */
	public static int dragDeltaX() {
		return pressX - pointerX;
	}

	/** Distance the pointer moved up since the press (positive when dragged upwards). */
	public static int dragDeltaY() {
		return pressY - pointerY;
	}

	public static boolean isPointerInRect(int x, int y, int w, int h) {
		return pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
	}

	// ---- menu and dialogs ----

	public static void closeMenus() {
		menu.visible = false;
		menu.stripMode = false;
		menu.opening = false;
		menu.closing = false;
	}

	/**
	 * Closes the open dialog; a MessageBox over a DialogScreen gives the DialogScreen back. A box
	 * opened in this frame is pending until the next one, so it stays: what closes is what was open
	 * before it.
	 */
	public static void closePopup() {
		if (dialog == box && openedFrame == frameCount) {
			return;
		}
		if (dialog == box && under != null) {
			dialog = under;
		} else {
			dialog = null;
		}
		under = null;
	}

	private static void openBox(String title, MenuItem cmd, Vector list) {
		if (dialog != null && dialog != box) {
			under = dialog;
		}
		box.show(title, cmd, list);
		dialog = box;
		openedFrame = frameCount;
	}

	/** Wraps a choice so choosing it closes the dialog first and then runs it. */
	private static MenuItem choice(MenuItem item) {
		return new MenuItem(item.label, new Choice(item));
	}

	public static void showMessage(String text) {
		openBox(text, choice(new MenuItem(Texts.okLabel, -1)), null);
	}

	public static void showConfirm(String text, Sound onOk) {
		openBox(text, choice(new MenuItem(Texts.okLabel, onOk)), null);
	}

	/** Yes sends the command to the current screen; no closes. */
	public static void askYesNo(String text, int command) {
		Vector list = new Vector();
		list.addElement(choice(new MenuItem(Texts.yesLabel, command)));
		list.addElement(choice(new MenuItem(Texts.noLabel, -1)));
		openBox(text, new MenuItem("", -1), list);
	}

	/** A titled choice: each item runs its action, else sends its command to the current screen; command -1 only closes. */
	public static void showList(String title, Vector items) {
		Vector list = new Vector();
		for (int i = 0; i < items.size(); i++) {
			list.addElement(choice((MenuItem) items.elementAt(i)));
		}
		openBox(title, new MenuItem("", -1), list);
	}

	/** Pay coinPrice (runs payCoins) or goldPrice (runs payGold); cancel runs onCancel when given. */
	public static void askPayment(int coinPrice, int goldPrice, Sound payCoins, Sound payGold, Sound onCancel) {
		Vector list = new Vector();
		list.addElement(choice(new MenuItem(formatValues(coinPrice, 0, false), payCoins)));
		list.addElement(choice(new MenuItem(formatValues(0, goldPrice, false), payGold)));
		list.addElement(choice(onCancel != null ? new MenuItem(Texts.cancelLabel, onCancel) : cancelItem));
		openBox(Texts.payTitle, new MenuItem("", -1), list);
	}

	/** A dialog with no command; it stays until closePopup(). */
	public static void showWaiting() {
		openBox(Texts.waitingText, null, null);
		if (MessageBox.font != null) {
			box.setShowing(true);
		}
	}

	/** "<coins> coins - <gold> gold"; a zero part is left out unless keepZero (both zero gives "0 coins"). */
	public static String formatValues(int coins, int gold, boolean keepZero) {
		String first = coins + " " + Texts.coinUnit;
		String second = gold + " " + Texts.goldUnit;
		if (keepZero || (coins != 0 && gold != 0)) {
			return first + " - " + second;
		}
		return gold != 0 ? second : first;
	}

	// ---- effects and drawing helpers ----

	public static void floatText(String text, int x, int y, int style, int life) {
		Animations.add(text, null, x, y, style, life);
	}

	/** An icon rising from (x, y); a non-zero amount is written beside it. */
	public static void floatIcon(int amount, int x, int y, Image icon, int life) {
		Animations.add(amount == 0 ? null : (amount > 0 ? "+" + amount : "" + amount), icon, x, y, 0, life);
	}

	public static void paintEffects(Graphics g) {
		Animations.paint(g);
	}

	/** Darkens everything drawn so far. */
	public static void drawShade(Graphics g) {
		if (shade == null || shade.getWidth() != screenWidth) {
			int[] row = new int[screenWidth * 8];
			for (int i = 0; i < row.length; i++) {
				row[i] = 0x80000000;
			}
			shade = Image.createRGBImage(row, screenWidth, 8, true);
		}
		int tx = g.getTranslateX();
		int ty = g.getTranslateY();
		g.translate(-tx, -ty);
		for (int y = 0; y < screenHeight; y += 8) {
			g.drawImage(shade, 0, y, Graphics.TOP | Graphics.LEFT);
		}
		g.translate(tx, ty);
	}

	/**
	 * The status bar: the player's name and gold, once logged in. It is drawn in screen
	 * coordinates, so it resets the translation and clip (what follows draws on the screen too).
	 */
	public static void paintHud(Graphics g) {
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		resetClip(g);
		int h = Component.statusBarHeight;
		if (GameMidlet.player == null || h <= 0) {
			return;
		}
		g.setColor(0x1D3A12);
		g.fillRect(0, 0, screenWidth, h);
		int y = (h - labelFont.getHeight()) / 2;
		labelFont.drawString(g, String.valueOf(GameMidlet.player.name), 4, y, 0);
		labelFont.drawString(g, String.valueOf(GameMidlet.player.stats[1]) + " " + Texts.goldUnit, screenWidth - 4, y, 1);
	}

	public static void resetClip(Graphics g) {
		g.setClip(-g.getTranslateX(), -g.getTranslateY(), screenWidth, screenHeight);
	}

	public static long ticks() {
		return frameCount;
	}

	/** Puts the text where assistive tools read it (the canvas title); the int is the caller's priority. */
	public static void announce(String text, int priority) {
		if (instance != null && text != null && !text.equals(announced)) {
			announced = text;
			instance.setTitle(text);
		}
	}

	/**
	 * A dialog choice: closes the dialog, then runs the item's action, else passes its command to
	 * the MessageBox (-2 resumes Navigator, others go to the current screen); -1 only closes.
	 */
	private static final class Choice implements Sound {
		private final MenuItem item;

		Choice(MenuItem item) {
			this.item = item;
		}

		public void execute() {
			closePopup();
			if (item.action != null) {
				item.action.execute();
			} else if (item.command != -1) {
				box.onCommand(item.command);
			}
		}
	}
}
