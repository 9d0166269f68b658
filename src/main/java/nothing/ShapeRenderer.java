package nothing;

import javax.microedition.lcdui.Graphics;

import nothing.main.MainCanvas;

/**
 * The chat panel's frame and tab bar (one tab per chat tab, the selected one raised, each with
 * its icon), plus the shared box colours and the strip highlight.
 */
public final class ShapeRenderer {
	/** Height of the tab bar at the top of the chat panel. */
	public static int tabBarHeight = 20;
	/** Fill and border colour of dialog boxes. */
	public static int[] boxColors = new int[]{0xFFF1CC, 0x8A5A2B};

	private static final int PANEL = 0xFFF8E6;
	private static final int TAB = 0xD9C08A;
	private static final int TAB_SELECTED = 0xFFF8E6;
	private static final int EDGE = 0x8A5A2B;
	private static final int UNREAD = 0xE43A00;
	/** The icon id ChatPanel gives a tab with unread messages. */
	static final int UNREAD_ICON = 4;

	private static ShapeRenderer instance;

	public int selectedTab;
	/** y of the panel's top edge. */
	public int top;
	/** Height of the panel from top, tab bar included. */
	public int contentHeight;
	/** Distance of the panel from the left and right screen edges. */
	public int margin;
	private int width;
	private int tabCount;
	private int[] icons = new int[0];

	public static ShapeRenderer getInstance() {
		if (instance == null) {
			instance = new ShapeRenderer();
		}
		return instance;
	}

	/**
	 * The strip's selected cell: a double frame.
	 */
	public static void drawHighlight(Graphics g, int x, int y, int w, int h) {
		g.setColor(0xF7C948);
		g.drawRoundRect(x, y, w - 1, h - 1, 6, 6);
		g.drawRoundRect(x + 1, y + 1, w - 3, h - 3, 6, 6);
	}

	/**
	 * Sizes the panel to w x h, centred horizontally, with tabCount tabs; icon goes to the
	 * selected tab, and then the tabs with messages that came while the chat was closed are marked.
	 */
	public void setup(int icon, int w, int h, int tabCount) {
		width = w;
		contentHeight = h;
		margin = (MainCanvas.screenWidth - w) / 2;
		setTabCount(tabCount);
		setTabIcon(icon, selectedTab);
		ChatPanel.getInstance().refreshTabIcons();
	}

	public void setTabIcon(int icon, int index) {
		if (index < 0) {
			return;
		}
		if (index >= icons.length) {
			setTabCount(index + 1);
		}
		icons[index] = icon;
	}

	public void setTabCount(int count) {
		if (count < 0) {
			count = 0;
		}
		if (count != icons.length) {
			int[] grown = new int[count];
			System.arraycopy(icons, 0, grown, 0, Math.min(count, icons.length));
			icons = grown;
		}
		tabCount = count;
		if (selectedTab >= tabCount) {
			selectedTab = tabCount - 1;
		}
		if (selectedTab < 0) {
			selectedTab = 0;
		}
	}

	/**
	 * A finished horizontal swipe: 1 for the next tab (dragged to the left), -1 for the previous
	 * one, 0 when the drag was too short or mostly vertical.
	 */
	public int takeSwipe() {
		int dx = MainCanvas.dragDeltaX();
		int dy = MainCanvas.dragDeltaY();
		if (MathUtil.abs(dx) <= 20 * Screen.scale || MathUtil.abs(dx) <= MathUtil.abs(dy)) {
			return 0;
		}
		return dx > 0 ? 1 : -1;
	}

	/** Draws the panel; the raised tab is the one the chat shows. */
	public void paint(Graphics g) {
		selectedTab = ChatPanel.getInstance().selectedIndex;
		int x = margin;
		g.setColor(PANEL);
		g.fillRect(x, top, width, contentHeight);
		g.setColor(EDGE);
		g.drawRect(x, top, width - 1, contentHeight - 1);
		if (tabCount <= 0) {
			return;
		}
		int tabW = width / tabCount;
		if (tabW > 40 * Screen.scale) {
			tabW = 40 * Screen.scale;
		}
		for (int i = 0; i < tabCount; i++) {
			int tx = x + i * tabW;
			boolean selected = i == selectedTab;
			g.setColor(selected ? TAB_SELECTED : TAB);
			g.fillRect(tx + 1, top + (selected ? 0 : 2), tabW - 2, tabBarHeight - (selected ? 0 : 2));
			g.setColor(EDGE);
			g.drawRect(tx + 1, top + (selected ? 0 : 2), tabW - 3, tabBarHeight - (selected ? 1 : 3));
			int cx = tx + tabW / 2;
			int cy = top + tabBarHeight / 2;
			if (icons[i] == UNREAD_ICON) {
				g.setColor(UNREAD);
				g.fillArc(cx - 4, cy - 4, 8, 8, 0, 360);
			} else if (IconCache.get(icons[i]) != null) {
				IconCache.draw(g, icons[i], cx, cy, Graphics.HCENTER | Graphics.VCENTER);
			} else {
				MainCanvas.labelFont.drawString(g, String.valueOf(i + 1), cx, cy - MainCanvas.labelFont.getHeight() / 2, 2);
			}
		}
		g.setColor(EDGE);
		g.drawLine(x, top + tabBarHeight, x + width - 1, top + tabBarHeight);
	}
}
