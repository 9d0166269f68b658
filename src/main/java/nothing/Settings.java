package nothing;

/** The settings state: whether it is on, and the screen it returns to. */
public final class Settings {
	public static boolean enabled = false;
	private static Settings instance;
	public Screen returnScreen;

	public static Settings getInstance() {
		return instance == null ? (instance = new Settings()) : instance;
	}
}
