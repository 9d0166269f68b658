package nothing;

import javax.microedition.lcdui.Graphics;

import nothing.main.MainCanvas;

/**
 * A one-line hint strip, 20 px high, just above the soft keys (e.g. the letters of the key being
 * typed). Screens draw it while visible.
 */
public final class Tooltip {
	public static boolean visible;
	public static String text = "";

	private Tooltip() {
	}

	public static void show(String s) {
		text = s == null ? "" : s;
		visible = true;
	}

	public static void hide() {
		visible = false;
	}

	public static void paint(Graphics g) {
		int h = 20 * Screen.scale;
		int y = MainCanvas.screenHeight - MainCanvas.softKeyHeight - h;
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		MainCanvas.resetClip(g);
		g.setColor(0xFFF8D8);
		g.fillRect(0, y, MainCanvas.screenWidth, h);
		g.setColor(0x8A5A2B);
		g.drawLine(0, y, MainCanvas.screenWidth, y);
		Font f = MainCanvas.labelFont;
		f.drawString(g, text, MainCanvas.screenWidth / 2, y + (h - f.getHeight()) / 2, 2);
	}
}
