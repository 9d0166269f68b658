package nothing;

/** A screen on which the corner tap is off; instance is null while none exists. */
public final class StartScreen extends Screen {
	public static StartScreen instance;
}
