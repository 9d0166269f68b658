package nothing;

/** The item chosen for the primary (type 2) setting. */
public final class PrimarySelection {
	public static int selectedId = -1;
}
