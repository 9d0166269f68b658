package nothing;

/**
 * A command object run by a menu item, a soft key or a dialog choice.
 */
public interface Sound {
	void execute();
}
