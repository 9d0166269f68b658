package nothing;

import javax.microedition.lcdui.Graphics;

import nothing.main.MainCanvas;

/**
 * The panel frame centred on the screen (the item picker's), and the colours of titled dialog
 * boxes.
 */
public class Frame {
	/** Height of the title bar of a frame or dialog box. */
	public static int titleHeight = 20;
	private static Frame instance;

	public int bgColor = 0xFFF1CC;
	public int borderColor = 0x8A5A2B;
	public int shadowColor = 0x3A2410;
	public int width;
	public int height;
	private int fill = 0xFFF1CC;
	private int style;

	static {
		if (MainCanvas.font != null) {
			titleHeight = MainCanvas.font.getHeight() + 6;
		}
	}

	public static Frame getInstance() {
		if (instance == null) {
			instance = new Frame();
		}
		return instance;
	}

	public static void fillRect(int x, int y, int w, int h, int color, Graphics g) {
		g.setColor(color);
		g.fillRect(x, y, w, h);
	}

	/**
	 * Sets the panel: fill colour, size (capped to the screen) and style (1 adds a title bar).
	 */
	public void drawPanel(int color, int w, int h, int style) {
		this.fill = color;
		this.style = style;
		this.width = MainCanvas.screenWidth > 0 && w > MainCanvas.screenWidth ? MainCanvas.screenWidth : w;
		this.height = MainCanvas.screenHeight > 0 && h > MainCanvas.screenHeight ? MainCanvas.screenHeight : h;
	}

	/**
	 * Draws the panel centred on the screen: shadow, fill, border and, in style 1, the title bar.
	 */
	public void paint(Graphics g) {
		int x = MainCanvas.centerX - width / 2;
		int y = MainCanvas.centerY - height / 2;
		fillRect(x + 2, y + 2, width, height, shadowColor, g);
		fillRect(x, y, width, height, fill, g);
		if (style == 1) {
			fillRect(x, y, width, titleHeight, borderColor, g);
		}
		g.setColor(borderColor);
		g.drawRect(x, y, width - 1, height - 1);
	}
}
