package nothing;

/**
 * The owner of a farm other than the user's (Farmers keeps the known ones).
 */
public final class Farmer extends Player {

	public Farmer(int id, String name) {
		super(id, name);
		this.displayName = null;
	}

	/**
	 * Sets the name shown for the owner when none is set yet: its name, else the name id.
	 */
	public void loadName(int nameId) {
		if (displayName == null) {
			displayName = name != null ? name : String.valueOf(nameId);
		}
	}
}
