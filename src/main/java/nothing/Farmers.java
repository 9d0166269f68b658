package nothing;

import java.util.Vector;

/**
 * The farm owners the client knows (from the server's owner list, packet 76/14), by player id.
 */
public final class Farmers {
	private static Vector known = new Vector();

	/**
	 * The owner with this id, or null when unknown.
	 */
	public static Farmer find(int farmId) {
		for (int i = 0; i < known.size(); i++) {
			Farmer f = (Farmer) known.elementAt(i);
			if (f.id == farmId) {
				return f;
			}
		}
		return null;
	}

	/**
	 * Makes the owner known (or renames the known one) and returns it.
	 */
	public static Farmer add(int id, String name) {
		Farmer f = find(id);
		if (f == null) {
			f = new Farmer(id, name);
			known.addElement(f);
		} else if (name != null) {
			f.name = name;
			f.displayName = null;
		}
		return f;
	}
}
