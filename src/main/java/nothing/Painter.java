package nothing;

import javax.microedition.lcdui.Graphics;

import nothing.main.MainCanvas;

/**
 * Draws the soft-key bar and titled boxes. The instance (MainCanvas.layout, MainCanvas.panel) is
 * the bar's layout and draws the popup panel.
 */
public final class Painter {
	private static final int BAR = 0xE8D8A8;
	private static final int BAR_LINE = 0x8A5A2B;
	private static final int PANEL = 0xFFF1CC;
	private static final int PANEL_BORDER = 0x8A5A2B;

	/** Which soft key a tap on the bar means: 0 left (primary), 1 centre (secondary), 2 right (tertiary). */
	public int softKeyAt() {
		int third = MainCanvas.screenWidth / 3;
		if (MainCanvas.pointerX < third) {
			return 0;
		}
		return MainCanvas.pointerX >= MainCanvas.screenWidth - third ? 2 : 1;
	}

	/** Width of a side soft-key label slot. */
	public int getLabelWidth() {
		return Math.max(40 * Screen.scale, MainCanvas.screenWidth / 4);
	}

	/** The popup panel background. */
	public void draw(Graphics g, int x, int y, int w, int h) {
		g.setColor(PANEL);
		g.fillRect(x, y, w, h);
		g.setColor(PANEL_BORDER);
		g.drawRect(x, y, w - 1, h - 1);
	}

	public static void paint(Graphics g, Transition primary, Transition secondary, Transition tertiary) {
		paintKeys(g, primary == null ? null : primary.label, secondary == null ? null : secondary.label,
				tertiary == null ? null : tertiary.label);
	}

	/** The soft-key bar at the bottom of the screen; a null label leaves its slot empty, all null draws nothing. */
	public static void paintKeys(Graphics g, String left, String centre, String right) {
		if (left == null && centre == null && right == null) {
			return;
		}
		int tx = g.getTranslateX();
		int ty = g.getTranslateY();
		g.translate(-tx, -ty);
		MainCanvas.resetClip(g);
		int h = MainCanvas.softKeyHeight;
		int y = MainCanvas.screenHeight - h;
		g.setColor(BAR);
		g.fillRect(0, y, MainCanvas.screenWidth, h);
		g.setColor(BAR_LINE);
		g.drawLine(0, y, MainCanvas.screenWidth, y);
		Font f = MainCanvas.menuFont;
		int textY = y + (h - f.getHeight()) / 2;
		if (left != null) {
			f.drawString(g, left, 4, textY, 0);
		}
		if (centre != null) {
			f.drawString(g, centre, MainCanvas.centerX, textY, 2);
		}
		if (right != null) {
			f.drawString(g, right, MainCanvas.screenWidth - 4, textY, 1);
		}
		g.translate(tx, ty);
	}

	/**
	 * A titled box: shadow offset by (dx, dy), rounded by (arcW, arcH), widened about its centre
	 * to minWidth, with the title centred in a bar titleHeight high.
	 */
	public static void paint(Graphics g, int x, int y, int height, int width, int arcW, int arcH, int bgColor,
			int minWidth, int titleHeight, int dx, int dy, int borderColor, int shadowColor, String title) {
		if (width < minWidth) {
			x -= (minWidth - width) / 2;
			width = minWidth;
		}
		MainCanvas.resetClip(g);
		g.setColor(shadowColor);
		g.fillRoundRect(x + dx, y + dy, width, height, arcW, arcH);
		g.setColor(bgColor);
		g.fillRoundRect(x, y, width, height, arcW, arcH);
		g.setColor(borderColor);
		g.drawRoundRect(x, y, width - 1, height - 1, arcW, arcH);
		Font f = MainCanvas.font;
		int barHeight = titleHeight > 0 ? titleHeight : f.getHeight() + 4;
		g.drawLine(x, y + barHeight, x + width - 1, y + barHeight);
		if (title != null) {
			f.drawString(g, title, x + width / 2, y + (barHeight - f.getHeight()) / 2, 2);
		}
	}
}
