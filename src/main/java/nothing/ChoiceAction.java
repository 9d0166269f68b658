package nothing;

import nothing.main.MainCanvas;

/** A choice in a server menu: sends the menu id, its sub-type and the chosen index. */
public final class ChoiceAction implements Sound {
	private final int id;
	private final byte subType;
	private final int index;

	public ChoiceAction(int id, byte subType, int index) {
		this.id = id;
		this.subType = subType;
		this.index = index;
	}

	public final void execute() {
		MainCanvas.closeMenus();
		MessageSender.getInstance().sendIntBytes(id, subType, index);
	}
}
