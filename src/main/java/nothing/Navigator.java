package nothing;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

import nothing.main.GameMidlet;
import nothing.main.MainCanvas;

/**
 * Where the player goes: login and logout, the radial main menu's targets, the server's menu and
 * option entries, and leaving the game.
 */
public class Navigator {
	private static Navigator instance;
	/** Radial menu entries the server sent (ScrollingText: text, icon). */
	public static Vector menuEntries = new Vector();
	/** Options menu entries the server sent (ScrollingText: text, icon). */
	public static Vector optionEntries = new Vector();
	public static Image cursorImage;
	public static int balance;
	/** The server's notices that ask for confirmation the first time only. */
	public static MenuOpener opener = new MenuOpener();
	private static InputField[] loginRows;
	/** The last page asked of the server (sub-code and value); reload asks for it again. */
	private static int lastCode;
	private static int lastValue = -1;

	public MenuItem homeItem;
	public MenuItem optionsItem;

	public static Navigator getInstance() {
		if (instance == null) {
			instance = new Navigator();
		}
		return instance;
	}

	public Navigator() {
		homeItem = RadialMenu.createItem(Texts.homeLabel, 0, 19);
		optionsItem = new MenuItem(Colors.optionsLabel, new OptionsAction(this));
		if (cursorImage == null) {
			cursorImage = loadCursor();
		}
	}

	private static Image loadCursor() {
		Image image = null;
		// The bundle that was open before stays open.
		ResourceBundle open = ResourceBundle.instance;
		try {
			ResourceBundle.init(Colors.farmImages);
			image = ResourceBundle.loadImage("cursor");
			ResourceBundle.dispose();
		} catch (Throwable t) {
			image = null;
		}
		ResourceBundle.instance = open;
		if (image == null) {
			// A missing picture still gives the cursor a mark to draw.
			image = Image.createImage(8, 8);
			image.getGraphics().setColor(0xFFFFFF);
			image.getGraphics().fillRect(0, 0, 8, 8);
		}
		return image;
	}

	/** Opens the login dialog: name and password; its OK submits them. */
	public static void showLogin() {
		if (loginRows == null) {
			loginRows = new InputField[] { new InputField(), new InputField() };
			loginRows[1].setPassword(true);
		}
		String[][] labels = new String[][] { { Texts.nameLabel, "" }, { Texts.passwordLabel, "" } };
		DialogScreen dialog = DialogScreen.getInstance();
		dialog.open(loginRows, Texts.loginTitle, labels, new Transition(Texts.okLabel, new ApplyNamesCommand(loginRows)));
		MainCanvas.closeMenus();
		MainCanvas.dialog = dialog;
	}

	/** Every field must hold some text; the first empty one is refused with a message. */
	public static boolean validate(InputField[] fields) {
		for (int i = 0; i < fields.length; i++) {
			String text = fields[i].getText();
			if (text == null || text.trim().length() == 0) {
				MainCanvas.showMessage(Texts.emptyFieldNotice);
				return false;
			}
		}
		return true;
	}

	/** Visits the farm of the given player. */
	public static void visit(int ownerId) {
		FarmScreen.requestVisit(ownerId);
	}

	/** Asks the server again for the last page it sent. */
	public static void reload() {
		if (lastValue != -1) {
			request(lastCode, lastValue);
		}
	}

	/** Asks the server for a page: sub-code 2 for a radial id, 3 for a server entry's position. */
	public static void request(int code, int value) {
		lastCode = code;
		lastValue = value;
		MessageSender.getInstance().sendByteInt(code, value);
	}

	/** Forgets what the server sent for this session. */
	public static void reset() {
		menuEntries.removeAllElements();
		optionEntries.removeAllElements();
		balance = 0;
		lastValue = -1;
		opener = new MenuOpener();
		MainCanvas.closeMenus();
		MainCanvas.dialog = null;
	}

	/** Connects again and asks for the login. */
	public static void resume() {
		try {
			Connection.init();
		} catch (RuntimeException e) {
			// OK on the failure offers the retry again.
			MainCanvas.showConfirm(Texts.connectFailed + " " + Connection.host + ":" + Connection.port, new Sound() {
				public void execute() {
					disconnected();
				}
			});
			return;
		}
		showLogin();
	}

	/** Leaves the session and goes back to the login dialog. */
	public static void logout() {
		reset();
		showLogin();
	}

	/** Called when the connection is lost: retry (command -2: reset and resume) or exit. */
	public static void disconnected() {
		Vector items = new Vector();
		items.addElement(new MenuItem(Texts.retryLabel, -2));
		items.addElement(new MenuItem(Texts.exitLabel, new ClearAction(getInstance())));
		MainCanvas.showList(Texts.connectionLost, items);
	}

	/** The server's radial menu entries. */
	public static void setMenuEntries(String[] texts, short[] icons) {
		fill(menuEntries, texts, icons);
	}

	/** The server's option entries. */
	public static void setOptionEntries(String[] texts, short[] icons) {
		fill(optionEntries, texts, icons);
	}

	private static void fill(Vector entries, String[] texts, short[] icons) {
		entries.removeAllElements();
		for (int i = 0; i < texts.length; i++) {
			int width = MainCanvas.menuFont != null ? MainCanvas.menuFont.stringWidth(texts[i]) : 0;
			ScrollingText text = new ScrollingText(texts[i], width);
			text.icon = icons != null && i < icons.length ? icons[i] : -1;
			entries.addElement(text);
		}
	}

	/**
	 * Goes to a radial menu target: 0 own farm, 3 the pack, 9 back to the home screen; the others
	 * (1 store, 5 build town, 2, 4, 6) are asked of the server, which answers with their page.
	 */
	public void goTo(int id) {
		MainCanvas.closeMenus();
		switch (id) {
			case 0:
				FarmScreen.requestVisit(GameMidlet.player.id);
				break;
			case 3:
				openPack();
				break;
			case 9:
				if (ItemMenu.instance != null) {
					ItemMenu.instance.open = false;
				}
				MainScreen.getInstance().show();
				break;
			default:
				request(2, id);
				break;
		}
	}

	private static void openPack() {
		ItemMenu menu = ItemMenu.getInstance();
		menu.menu = new Menu(0);
		menu.selectedIndex = 0;
		menu.openMenu(1, menu.menu);
		menu.open = true;
		menu.primaryKey = new Transition(Texts.closeLabel, 1);
		menu.secondaryKey = new Transition(Texts.okLabel, 0);
		menu.tertiaryKey = null;
		menu.layout();
		menu.refreshSelection();
		MainCanvas.setScreen(menu);
	}

	/** Asks whether to leave the game: OK ends the MIDlet, Cancel goes back to it (to the retry choice when offline). */
	public void close() {
		if (!Connection.getInstance().isOpen()) {
			disconnected();
		}
		Alert alert = new Alert(Texts.exitLabel, Texts.exitQuestion, null, AlertType.CONFIRMATION);
		alert.setTimeout(Alert.FOREVER);
		alert.addCommand(new Command("OK", Command.OK, 1));
		alert.addCommand(new Command(Texts.cancelLabel, Command.CANCEL, 2));
		alert.setCommandListener(new ExitCommandListener());
		javax.microedition.lcdui.Display.getDisplay(GameMidlet.instance).setCurrent(alert);
	}
}
