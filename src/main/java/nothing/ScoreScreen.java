package nothing;

/** A screen on which the corner tap is off; instance is null while none exists. */
public final class ScoreScreen extends Screen {
	public static ScoreScreen instance;
}
