package nothing;

import nothing.main.MainCanvas;

/**
 * A soft key of a Screen (primaryKey, secondaryKey, tertiaryKey), drawn with its label.
 * Activating it enters screen, its own one, whose onEnter runs the action if set, else sends the
 * command to the screen taking input (the open dialog, else the current screen). A transition
 * whose screen is taken away follows next.
 */
public class Transition {
	public Screen screen;
	public Transition next;
	public String label;
	public int command;
	public Sound action;

	public Transition(String label, int command) {
		this.label = label;
		this.command = command;
		this.screen = new Target(this);
	}

	public Transition(String label, Sound action) {
		this(label, 0);
		this.action = action;
	}

	/**
	 * Activates the transition: enters its screen, or follows next when it has none.
	 */
	public void handleInput() {
		if (screen != null) {
			screen.onEnter();
		} else if (next != null) {
			MainCanvas.resetInput();
			next.handleInput();
		}
	}

	private void fire() {
		// The key that ran it is used up, also for a screen that takes the rest of this frame.
		MainCanvas.resetInput();
		if (action != null) {
			action.execute();
		} else {
			Screen target = MainCanvas.dialog != null ? MainCanvas.dialog : MainCanvas.currentScreen;
			if (target != null) {
				target.onCommand(command);
			}
		}
	}

	/**
	 * The screen of a command transition: entering it runs the transition.
	 */
	private static final class Target extends Screen {
		private final Transition owner;

		Target(Transition owner) {
			this.owner = owner;
		}

		public void onEnter() {
			owner.fire();
		}
	}
}
