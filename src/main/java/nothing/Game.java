package nothing;

/**
 * A named participant of the game: the logged-in user, a player on the map, an entry of a list.
 */
public class Game extends Entity {
	public int id;
	public String name;
	/** 0 while the user may open the main menu. */
	public int status;

	public Game() {
	}

	public Game(int id, String name) {
		this.id = id;
		this.name = name;
	}
}
