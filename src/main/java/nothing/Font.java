package nothing;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Two kinds of font. An image strip (load) is cut into frames of width x height, numbered left to
 * right, then top to bottom. A text font (new Font(size, color)) draws with the MIDP system font
 * of that size and the game's anchors: 0 left, 1 right, 2 centre (always at the top of the text).
 */
public class Font {
	public Image image;
	public int width;
	public int height;

	private int frames;
	private int size;
	private int color;
	private javax.microedition.lcdui.Font system;
	private boolean resolved;

	/**
	 * A text font; size is a javax.microedition.lcdui.Font size (SIZE_SMALL, SIZE_MEDIUM,
	 * SIZE_LARGE).
	 */
	public Font(int size, int color) {
		this.size = size;
		this.color = color;
	}

	private Font(Image image, int frameW, int frameH) {
		this.image = image;
		this.width = frameW;
		this.height = frameH;
		if (image != null && frameW > 0 && frameH > 0) {
			int cols = image.getWidth() / frameW;
			int rows = image.getHeight() / frameH;
			frames = cols * rows;
		}
	}

	/**
	 * Cuts image name from the open ResourceBundle into frames of frameW x frameH. A missing image
	 * gives a strip that draws nothing.
	 */
	public static Font load(String name, int frameW, int frameH) {
		Image img = null;
		if (ResourceBundle.instance != null) {
			img = ResourceBundle.loadImage(name);
		}
		return new Font(img, frameW, frameH);
	}

	/**
	 * Number of whole frames in the strip.
	 */
	public int frameCount() {
		return frames;
	}

	public void drawFrame(int frame, int x, int y, int transform, Graphics g) {
		drawFrame(frame, x, y, transform, Graphics.TOP | Graphics.LEFT, g);
	}

	/**
	 * Draws one frame; a frame number past the end wraps around. transform is a
	 * javax.microedition.lcdui.game.Sprite transform, anchor an lcdui anchor (0 = TOP|LEFT).
	 */
	public void drawFrame(int frame, int x, int y, int transform, int anchor, Graphics g) {
		if (image == null || frames <= 0) {
			return;
		}
		if (frame < 0) {
			frame = 0;
		}
		frame %= frames;
		int cols = image.getWidth() / width;
		if (anchor == 0) {
			anchor = Graphics.TOP | Graphics.LEFT;
		}
		g.drawRegion(image, (frame % cols) * width, (frame / cols) * height, width, height, transform, x, y, anchor);
	}

	/**
	 * The system font, looked up once; null where no device is available.
	 */
	private javax.microedition.lcdui.Font system() {
		if (!resolved) {
			resolved = true;
			try {
				system = javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM,
						javax.microedition.lcdui.Font.STYLE_PLAIN, size);
				// Measuring needs the device's font manager.
				system.getHeight();
			} catch (Throwable t) {
				system = null;
			}
		}
		return system;
	}

	public int getHeight() {
		javax.microedition.lcdui.Font f = system();
		if (f != null) {
			return f.getHeight();
		}
		return size == javax.microedition.lcdui.Font.SIZE_SMALL ? 12 : (size == javax.microedition.lcdui.Font.SIZE_LARGE ? 18 : 14);
	}

	/**
	 * Width of s in pixels; 0 for null.
	 */
	public int stringWidth(String s) {
		if (s == null) {
			return 0;
		}
		javax.microedition.lcdui.Font f = system();
		if (f != null) {
			return f.stringWidth(s);
		}
		return s.length() * (getHeight() / 2);
	}

	/**
	 * Draws s with its top at y; anchor 0 puts its left end at x, 1 its right end, 2 its centre.
	 */
	public void drawString(Graphics g, String s, int x, int y, int anchor) {
		if (s == null) {
			return;
		}
		int h = Graphics.LEFT;
		if (anchor == 1) {
			h = Graphics.RIGHT;
		} else if (anchor == 2) {
			h = Graphics.HCENTER;
		}
		javax.microedition.lcdui.Font f = system();
		if (f != null) {
			g.setFont(f);
		}
		g.setColor(color);
		g.drawString(s, x, y, Graphics.TOP | h);
	}

	/**
	 * Breaks s into lines no wider than w: at line breaks, then between words; a word wider
	 * than w is split between characters. Every line holds at least one character.
	 */
	public Vector wrap(String s, int w) {
		Vector lines = new Vector();
		if (s == null) {
			return lines;
		}
		int start = 0;
		while (true) {
			int end = s.indexOf('\n', start);
			String paragraph = end < 0 ? s.substring(start) : s.substring(start, end);
			wrapParagraph(paragraph, w, lines);
			if (end < 0) {
				break;
			}
			start = end + 1;
		}
		return lines;
	}

	private void wrapParagraph(String p, int w, Vector lines) {
		String line = "";
		int i = 0;
		int n = p.length();
		while (i < n) {
			int space = p.indexOf(' ', i);
			String word = space < 0 ? p.substring(i) : p.substring(i, space);
			i = space < 0 ? n : space + 1;
			String joined = line.length() == 0 ? word : line + " " + word;
			if (stringWidth(joined) <= w) {
				line = joined;
				continue;
			}
			if (line.length() > 0) {
				lines.addElement(line);
				line = "";
			}
			// A word wider than the line is cut between characters.
			while (stringWidth(word) > w && word.length() > 1) {
				int k = 1;
				while (k < word.length() && stringWidth(word.substring(0, k + 1)) <= w) {
					k++;
				}
				lines.addElement(word.substring(0, k));
				word = word.substring(k);
			}
			line = word;
		}
		lines.addElement(line);
	}

	public String[] wrapText(String s, int w) {
		Vector v = wrap(s, w);
		String[] out = new String[v.size()];
		v.copyInto(out);
		return out;
	}
}
