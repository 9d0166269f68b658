package nothing;

import javax.microedition.lcdui.Graphics;

import nothing.main.MainCanvas;

/**
 * Drawing of list labels, the list selection bar and dialog boxes.
 */
public final class TextRenderer {
	private static final int SELECTION = 0xF7C948;
	private static final int SELECTION_EDGE = 0xB07A10;
	private static final int ARROW = 0x8A5A2B;
	private static final int ARROW_LIT = 0xE43A00;

	private TextRenderer() {
	}

	/**
	 * The bar behind the selected row of a vertical list.
	 */
	public static void drawSelection(Graphics g, int x, int y, int w, int h) {
		g.setColor(SELECTION);
		g.fillRect(x, y, w, h);
		g.setColor(SELECTION_EDGE);
		g.drawRect(x, y, w - 1, h - 1);
	}

	/**
	 * A label in the menu font; anchors as Font.drawString.
	 */
	public static void drawString(Graphics g, String s, int x, int y, int anchor) {
		MainCanvas.menuFont.drawString(g, s, x, y, anchor);
	}

	/**
	 * A box filled with fill and edged with border; style 1 leaves out the shadow.
	 */
	public static void drawBox(Graphics g, int x, int y, int w, int h, int fill, int border, int style) {
		if (style == 0) {
			g.setColor(0x3A2410);
			g.fillRoundRect(x + 2, y + 2, w, h, 8, 8);
		}
		g.setColor(fill);
		g.fillRoundRect(x, y, w, h, 8, 8);
		g.setColor(border);
		g.drawRoundRect(x, y, w - 1, h - 1, 8, 8);
	}

	/**
	 * A left arrow at x and a right arrow at x + w, both centred on y; a positive lit value
	 * draws that arrow highlighted.
	 */
	public static void drawArrows(Graphics g, int x, int y, int w, int leftLit, int rightLit) {
		int s = 4 * Screen.scale;
		g.setColor(leftLit > 0 ? ARROW_LIT : ARROW);
		g.fillTriangle(x, y, x + s, y - s, x + s, y + s);
		g.setColor(rightLit > 0 ? ARROW_LIT : ARROW);
		g.fillTriangle(x + w, y, x + w - s, y - s, x + w - s, y + s);
	}
}
