package nothing;

import java.util.Random;

import javax.microedition.lcdui.Image;

/**
 * Small integer and image helpers.
 */
public final class MathUtil {
	private static final Random random = new Random();

	private MathUtil() {
	}

	public static int abs(int n) {
		return n < 0 ? -n : n;
	}

	/**
	 * A random number in [0, n); 0 when n is not positive.
	 */
	public static int random(int n) {
		if (n <= 0) {
			return 0;
		}
		return random.nextInt(n);
	}

	/**
	 * The part (x, y, w, h) of img as a new image. The rectangle is cut to the image bounds;
	 * null when nothing of it lies inside or img is null.
	 */
	public static Image crop(int x, int y, int w, int h, Image img) {
		if (img == null) {
			return null;
		}
		if (x < 0) {
			w += x;
			x = 0;
		}
		if (y < 0) {
			h += y;
			y = 0;
		}
		if (x + w > img.getWidth()) {
			w = img.getWidth() - x;
		}
		if (y + h > img.getHeight()) {
			h = img.getHeight() - y;
		}
		if (w <= 0 || h <= 0) {
			return null;
		}
		return Image.createImage(img, x, y, w, h, javax.microedition.lcdui.game.Sprite.TRANS_NONE);
	}
}
