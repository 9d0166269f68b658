package nothing;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The icons of the game by icon id, made once and kept: a square of the id's colour with a
 * border and a mark. Icon ids are those of GameData's items, types and stages.
 */
public final class IconCache {

	/**
	 * A frame of an image sheet: x, y, width and height in map units inside the sheet
	 * GameData.images[imageIndex], or the frame's own image (image, imageIndex -1).
	 */
	public static final class Frame {
		public short x;
		public short y;
		public short width;
		public short height;
		public int imageIndex = -1;
		public Image image;

		public Frame(int x, int y, int width, int height, int imageIndex) {
			this.x = (short) x;
			this.y = (short) y;
			this.width = (short) width;
			this.height = (short) height;
			this.imageIndex = imageIndex;
		}

		/**
		 * Draws the frame at x, y (pixels) with the lcdui anchor; transform is the MIDP
		 * Sprite transform (0 = none). Nothing without an image.
		 */
		public void draw(Graphics g, int x, int y, int transform, int anchor) {
			if (image != null) {
				g.drawImage(image, x, y, anchor);
				return;
			}
			if (imageIndex < 0 || imageIndex >= GameData.images.length || GameData.images[imageIndex] == null) {
				return;
			}
			int s = Screen.scale;
			int w = width * s;
			int h = height * s;
			if ((anchor & Graphics.HCENTER) != 0) {
				x -= w / 2;
			} else if ((anchor & Graphics.RIGHT) != 0) {
				x -= w;
			}
			if ((anchor & Graphics.VCENTER) != 0) {
				y -= h / 2;
			} else if ((anchor & Graphics.BOTTOM) != 0) {
				y -= h;
			}
			g.drawRegion(GameData.images[imageIndex], this.x * s, this.y * s, w, h, transform, x, y,
					Graphics.TOP | Graphics.LEFT);
		}
	}

	/** Edge of an icon in map units. */
	public static final int SIZE = 20;

	private static final int[] COLORS = { 0xE53935, 0xFB8C00, 0xFDD835, 0x7CB342, 0x00897B,
			0x039BE5, 0x3949AB, 0x8E24AA, 0xD81B60, 0x6D4C41, 0x546E7A, 0xC0CA33 };

	private static Hashtable icons = new Hashtable();

	/**
	 * The icon of the id, made on first use; null for a negative id.
	 */
	public static Frame get(int id) {
		if (id < 0) {
			return null;
		}
		Integer key = new Integer(id);
		Frame f = (Frame) icons.get(key);
		if (f == null) {
			f = new Frame(0, 0, SIZE, SIZE, -1);
			try {
				f.image = makeIcon(id);
			} catch (RuntimeException e) {
				// No display to make images with (e.g. a test): the icon has its size only.
			}
			icons.put(key, f);
		}
		return f;
	}

	/**
	 * Draws the icon of the id at x, y (pixels) with the lcdui anchor; nothing for no icon.
	 */
	public static void draw(Graphics g, int id, int x, int y, int anchor) {
		Frame f = get(id);
		if (f != null) {
			f.draw(g, x, y, 0, anchor);
		}
	}

	/**
	 * A square in the colour of the id's family (id / 10) with a dark border; the last digit
	 * sets the size of the light mark in the middle, so the stages of one type differ.
	 */
	private static Image makeIcon(int id) {
		int s = Screen.scale;
		int size = SIZE * s;
		Image img = Image.createImage(size, size);
		Graphics g = img.getGraphics();
		int color = COLORS[(id / 10) % COLORS.length];
		g.setColor(color);
		g.fillRect(0, 0, size, size);
		g.setColor(0x202020);
		g.drawRect(0, 0, size - 1, size - 1);
		int mark = (2 + id % 10) * s;
		g.setColor(0xFFFFFF);
		g.fillRect((size - mark) / 2, (size - mark) / 2, mark, mark);
		return img;
	}
}
