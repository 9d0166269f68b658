package nothing;

/** The options panel state: whether it is on, and its option values (values[4] is toggled with it). */
public final class Options {
	public static boolean enabled = false;
	private static Options instance;
	public int[] values = new int[5];

	public static Options getInstance() {
		return instance == null ? (instance = new Options()) : instance;
	}
}
