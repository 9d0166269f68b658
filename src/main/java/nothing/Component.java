package nothing;

/**
 * A screen drawn below the status bar (the HUD at the top of the screen).
 */
public class Component extends Screen {
	/** Height of the status bar; panels are capped to the height it leaves. */
	public static int statusBarHeight = 18;
	/** While positive, a tap on the corner button activates the main screen's panel button. */
	public static int tapTimer;

	public Component() {
	}
}
