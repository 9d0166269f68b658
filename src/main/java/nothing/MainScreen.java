package nothing;

import javax.microedition.lcdui.Graphics;

import nothing.main.GameMidlet;
import nothing.main.MainCanvas;

/**
 * The home screen: the town map, where the player walks. The left soft key opens the main menu,
 * the right one the chat.
 */
public final class MainScreen extends Metrics {
	/** Id of the town map. */
	public static final int TOWN_MAP = 23;
	private static final int CHAT = 1;

	public static MainScreen instance;
	/** The town drawn small (unscaled); Bubble keeps itself on the screen then. */
	public static boolean zoomedOut;
	public static boolean overview;

	/** A soft key of another screen that leads back here. */
	public Transition mainTransition;
	/** The corner panel: its button opens the chat from any screen. */
	public final Panel panel = new Panel();

	public static MainScreen getInstance() {
		if (instance == null) {
			instance = new MainScreen();
		}
		return instance;
	}

	private MainScreen() {
		softkeyLeft = new MenuItem(Texts.menuLabel, new ShowMenuAction());
		softkeyRight = new MenuItem(Texts.chatLabel, CHAT);
		mainTransition = new Transition(Colors.backLabel, new Sound() {
			public void execute() {
				MainScreen.getInstance().show();
			}
		});
	}

	/**
	 * Shows the town, loading its map when another map is shown.
	 */
	public void show() {
		if (TileMap.mapId != TOWN_MAP) {
			MainCanvas.mapView.load(TOWN_MAP);
			MainCanvas.mapView.setup(null, TOWN_MAP, true);
		}
		super.show();
	}

	/**
	 * Soft keys, then the player's walk and the town's entities; the object in front of the
	 * player becomes FarmMap.selectedObject.
	 */
	public void update() {
		super.update();
		if (MainCanvas.currentScreen != this || GameMidlet.player == null) {
			return;
		}
		GameMidlet.player.handleInput();
		MainCanvas.mapView.update();
		MainCanvas.mapView.afterUpdate();
		FarmMap.select(GameMidlet.player);
	}

	public void paintContent(Graphics g) {
		MainCanvas.mapView.paintBackground(g);
		MainCanvas.mapView.paintForeground(g);
		MainCanvas.paintEffects(g);
		TileMap.paint(g);
	}

	public void onCommand(int id) {
		if (id == CHAT) {
			ChatPanel.getInstance().show(this);
		}
	}

	/**
	 * The corner panel of the screens (Screen's corner tap).
	 */
	public static final class Panel {
		public final Button button = new Button();
	}

	/**
	 * Opens the chat over the current screen, which it returns to.
	 */
	public static final class Button {
		public void activate() {
			Screen s = MainCanvas.currentScreen;
			ChatPanel.getInstance().show(s instanceof Metrics ? (Metrics) s : MainScreen.getInstance());
		}
	}
}
