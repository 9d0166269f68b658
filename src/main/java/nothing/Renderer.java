package nothing;

import javax.microedition.lcdui.Graphics;

/**
 * The view of a Sprite (Sprite.view): update steps the sprite's frame through the strip and
 * paint draws the current frame at the sprite's position (scaled), anchored at its bottom centre.
 */
public class Renderer {
	public Sprite sprite;
	public Font strip;
	public int anchor = Graphics.HCENTER | Graphics.BOTTOM;

	public Renderer(Sprite sprite, Font strip) {
		this.sprite = sprite;
		this.strip = strip;
	}

	public void update() {
		int count = strip == null ? 0 : strip.frameCount();
		if (count > 0) {
			sprite.frame = (sprite.frame + 1) % count;
		}
	}

	public void paint(Graphics g) {
		if (strip != null) {
			strip.drawFrame(sprite.frame, sprite.x * Screen.scale, sprite.y * Screen.scale, 0, anchor, g);
		}
	}
}
