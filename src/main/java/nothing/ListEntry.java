package nothing;

/** One row of a list the server sent: an id and a name. */
public final class ListEntry extends Game {
	public ListEntry(int id, String name) {
		this.id = id;
		this.name = name;
	}
}
