package nothing;

import javax.microedition.lcdui.Graphics;

import nothing.main.MainCanvas;

/**
 * An entry of a menu, a soft key or a dialog choice: a label with an action or a command id.
 * An action takes precedence over the command.
 */
public class MenuItem {
	public String label;
	public Sound action;
	public int command;

	public MenuItem(String label, int command) {
		this.label = label;
		this.command = command;
	}

	public MenuItem(String label, Sound action) {
		this.label = label;
		this.action = action;
	}

	/**
	 * Runs the action, else sends the command to the current screen.
	 */
	public void execute() {
		if (action != null) {
			action.execute();
		} else if (MainCanvas.currentScreen != null) {
			MainCanvas.currentScreen.onCommand(command);
		}
	}

	/**
	 * Draws the entry in a cell of the strip; (cx, cy) is the cell centre and is what paint gets.
	 */
	public void draw(Graphics g, int cx, int cy) {
		paint(g, cx, cy);
	}

	/**
	 * Draws the label centred on (x, y). Entries with an icon draw it instead.
	 */
	public void paint(Graphics g, int x, int y) {
		Font f = MainCanvas.labelFont;
		if (label != null && f != null) {
			f.drawString(g, label, x, y - f.getHeight() / 2, 2);
		}
	}

	/**
	 * Called when the entry becomes the selected one; plain entries have nothing to update.
	 */
	public void onSelect() {
	}
}
