package nothing;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import nothing.main.MainCanvas;

/**
 * One chat tab: a channel (-1 is the default tab), its messages, its soft-key commands and the
 * members a "hack" message is sent with. The scroll position is shared by all tabs.
 */
public final class ChatTab {
	public static int initialScrollY = 0;
	public static int scrollY = 0;

	public String title;
	public int id;
	public MenuItem command;
	public MenuItem inputCommand;
	public boolean hasInput;
	public int icon;
	public boolean unread;
	public String pendingText = "";
	public Vector members = new Vector();
	public int topOffset;

	private Vector messages = new Vector();
	private Vector lines = new Vector();
	private int viewWidth;
	private int viewHeight;

	public ChatTab(String title, int id, MenuItem command, MenuItem inputCommand, boolean hasInput) {
		this.title = title;
		this.id = id;
		this.command = command;
		this.inputCommand = inputCommand;
		this.hasInput = hasInput;
		// A channel tab is a talk with the player it is named after.
		if (id != -1 && title != null) {
			members.addElement(title);
		}
	}

	/** Re-wraps the messages to the panel's current width. */
	public final void layout() {
		viewWidth = MainCanvas.screenWidth - (ChatPanel.panelX << 1) - 10;
		if (viewWidth < 20) {
			viewWidth = 20;
		}
		// Below the tab bar and header, down to the input field.
		viewHeight = ShapeRenderer.getInstance().contentHeight - ShapeRenderer.tabBarHeight - Widget.headerHeight - topOffset;
		if (hasInput && ChatPanel.inputField != null) {
			viewHeight -= ChatPanel.inputField.height + 12;
		}
		lines.removeAllElements();
		for (int i = 0; i < messages.size(); i++) {
			Vector wrapped = MainCanvas.textFont.wrap((String) messages.elementAt(i), viewWidth);
			for (int j = 0; j < wrapped.size(); j++) {
				lines.addElement(wrapped.elementAt(j));
			}
		}
	}

	public final void addMessage(String text) {
		messages.addElement(text);
		// Keeps the last 50 messages.
		if (messages.size() > 50) {
			messages.removeElementAt(0);
		}
		layout();
		scrollToEnd();
	}

	private int lineHeight() {
		return MainCanvas.textFont.getHeight();
	}

	private int maxScroll() {
		int max = lines.size() * lineHeight() - viewHeight;
		return max < 0 ? 0 : max;
	}

	private void scrollToEnd() {
		scrollY = maxScroll();
	}

	/** Becoming the selected tab shows its newest messages. */
	public final void onSelect() {
		unread = false;
		layout();
		scrollToEnd();
	}

	/** Up and down scroll the messages one line. */
	public final void update() {
		if (MainCanvas.isKeyPressed(2)) {
			scrollY -= lineHeight();
		} else if (MainCanvas.isKeyPressed(8)) {
			scrollY += lineHeight();
		}
		if (scrollY > maxScroll()) {
			scrollY = maxScroll();
		}
		if (scrollY < 0) {
			scrollY = 0;
		}
	}

	/** Draws the messages; the graphics is already translated to the tab's content area. */
	public final void paint(Graphics g) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		g.clipRect(0, topOffset, viewWidth + 10, viewHeight);
		g.setColor(0);
		int h = lineHeight();
		for (int i = 0; i < lines.size(); i++) {
			int y = topOffset + i * h - scrollY;
			if (y + h < topOffset || y > topOffset + viewHeight) {
				continue;
			}
			MainCanvas.textFont.drawString(g, (String) lines.elementAt(i), 5, y, 0);
		}
		g.setClip(clipX, clipY, clipW, clipH);
	}
}
