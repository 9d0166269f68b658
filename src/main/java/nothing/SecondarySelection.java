package nothing;

/** The item chosen for any other setting type. */
public final class SecondarySelection {
	public static int selectedId = -1;
}
