package nothing;

/** Game phase: 0 is normal play, where a request first closes any open popup. */
public final class GameState {
	public static int phase = 0;
}
