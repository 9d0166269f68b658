package nothing;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * A set of icons drawn from an image strip: frame 0 unlit, frame 1 lit, each pointing right
 * before the transform. Without a strip a triangle is drawn in its place.
 */
public class IconSet {
	private final Font strip;
	private static final int SIZE = 10;

	public IconSet(Font strip) {
		this.strip = strip;
	}

	/**
	 * Draws frame at (x, y); transform is a game.Sprite transform, anchor an lcdui anchor.
	 */
	public void draw(int frame, int x, int y, int transform, int anchor, Graphics g) {
		if (strip != null && strip.frameCount() > 0) {
			strip.drawFrame(frame, x, y, transform, anchor, g);
			return;
		}
		int s = SIZE * Screen.scale;
		// The triangle's centre, from the anchor.
		int cx = x;
		int cy = y;
		if ((anchor & Graphics.LEFT) != 0) {
			cx += s / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			cx -= s / 2;
		}
		if ((anchor & Graphics.TOP) != 0) {
			cy += s / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			cy -= s / 2;
		}
		int h = s / 2;
		g.setColor(frame == 1 ? 0xE43A00 : 0x8A5A2B);
		switch (transform) {
			case Sprite.TRANS_MIRROR:
				g.fillTriangle(cx - h, cy, cx + h, cy - h, cx + h, cy + h);
				break;
			case Sprite.TRANS_MIRROR_ROT90:
				g.fillTriangle(cx, cy - h, cx - h, cy + h, cx + h, cy + h);
				break;
			case Sprite.TRANS_MIRROR_ROT270:
				g.fillTriangle(cx, cy + h, cx - h, cy - h, cx + h, cy - h);
				break;
			default:
				g.fillTriangle(cx + h, cy, cx - h, cy - h, cx - h, cy + h);
		}
	}
}
