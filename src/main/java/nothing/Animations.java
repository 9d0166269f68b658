package nothing;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The floating texts and icons that rise from a point of the map for a while. Coordinates are
 * map pixels before scaling.
 */
public final class Animations {
	private static final int LIFE = 20;
	private static final int[] COLORS = { 0xFFE000, 0xFFFFFF };
	private static final Vector effects = new Vector();
	private static Font[] fonts;

	private static final class Effect {
		String text;
		Image icon;
		int x;
		int y;
		int style;
		int age;
		int life;
	}

	/** style 0 is a value change, 1 a notice; life in frames, -1 for the default. */
	public static void add(String text, Image icon, int x, int y, int style, int life) {
		Effect e = new Effect();
		e.text = text;
		e.icon = icon;
		e.x = x;
		e.y = y;
		e.style = style == 1 ? 1 : 0;
		e.life = life > 0 ? life : LIFE;
		effects.addElement(e);
	}

	public static void update() {
		for (int i = effects.size() - 1; i >= 0; i--) {
			Effect e = (Effect) effects.elementAt(i);
			if (++e.age >= e.life) {
				effects.removeElementAt(i);
			}
		}
	}

	public static void paint(Graphics g) {
		if (fonts == null) {
			fonts = new Font[] { new Font(javax.microedition.lcdui.Font.SIZE_SMALL, COLORS[0]),
					new Font(javax.microedition.lcdui.Font.SIZE_SMALL, COLORS[1]) };
		}
		for (int i = 0; i < effects.size(); i++) {
			Effect e = (Effect) effects.elementAt(i);
			int x = e.x * Screen.scale;
			int y = (e.y - e.age) * Screen.scale;
			if (e.icon != null) {
				g.drawImage(e.icon, x, y, Graphics.HCENTER | Graphics.BOTTOM);
				x += e.icon.getWidth() / 2 + 2;
			}
			if (e.text != null) {
				Font f = fonts[e.style];
				f.drawString(g, e.text, x, y - f.getHeight(), e.icon != null ? 0 : 2);
			}
		}
	}

	/** Drops every effect still showing. */
	public static void reset() {
		effects.removeAllElements();
	}
}
