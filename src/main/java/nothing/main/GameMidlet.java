package nothing.main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import nothing.Connection;
import nothing.Navigator;
import nothing.NetworkHandler;
import nothing.Player;
import nothing.Screen;
import nothing.Texts;

/**
 * The MIDlet. The server comes from the settings server.host and server.port (JAD/manifest
 * property, else system property); without them the start shows a message and stays offline.
 */
public class GameMidlet extends MIDlet {
	public static GameMidlet instance;
	public static int mode;
	/** The logged-in user (name, status); the same object as player after login. */
	public static nothing.Game user;
	public static Player player;
	/** The home screen, set when it is first shown after login. */
	public static Screen game;

	private MainCanvas canvas;

	public GameMidlet() {
		instance = this;
	}

	protected void startApp() {
		if (canvas != null) {
			Display.getDisplay(this).setCurrent(canvas);
			return;
		}
		canvas = new MainCanvas();
		Display.getDisplay(this).setCurrent(canvas);
		connect();
		canvas.start();
	}

	/** Opens the connection, registers the packet handlers and shows the login dialog. */
	private void connect() {
		String host = setting("server.host");
		String port = setting("server.port");
		if (host == null || port == null) {
			MainCanvas.showMessage(Texts.noServer);
			return;
		}
		try {
			Connection.host = host;
			Connection.port = Integer.parseInt(port);
			Connection.init();
		} catch (Exception e) {
			MainCanvas.showMessage(Texts.connectFailed + " " + host + ":" + port);
			return;
		}
		NetworkHandler.register();
		Navigator.showLogin();
	}

	private String setting(String name) {
		String value = getAppProperty(name);
		if (value == null) {
			value = System.getProperty(name);
		}
		return value == null || value.trim().length() == 0 ? null : value.trim();
	}

	protected void pauseApp() {
		close();
	}

	protected void destroyApp(boolean unconditional) {
		if (canvas != null) {
			canvas.stop();
		}
		close();
	}

	private static void close() {
		Connection connection = Connection.getInstance();
		if (connection != null) {
			connection.close();
		}
	}
}
