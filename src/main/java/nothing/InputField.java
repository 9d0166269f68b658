package nothing;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import nothing.main.MainCanvas;

/**
 * A one-line text field. Keys 0-9 type by multi-tap (ITU-T letters; the same key within a second
 * steps to the next letter, another key or the pause keeps it), a key code that is a printable
 * character types that character, * (and CLEAR, backspace) erases the character before the
 * cursor, # switches capitals (capsLock). Every character goes through the InputMethod, so Telex
 * and Vni put the Vietnamese marks on the word being typed. A row of a DialogScreen is placed by
 * valueX, y, valueWidth and rowHeight; other fields by x, y, width and height.
 */
public class InputField implements Sound {
	/** Capitals: letters are typed upper case while set. */
	public static boolean capsLock;

	private static final String[] LETTERS = new String[]{" 0", ".,?!'\"-()@/:_1", "abc2", "def3", "ghi4", "jkl5", "mno6",
			"pqrs7", "tuv8", "wxyz9"};
	private static final int TAP_MILLIS = 1000;

	public int x;
	public int y;
	public int width;
	public int height;
	public int rowHeight;
	public int valueWidth;
	public int valueX;
	/** The soft key of the field (a DialogScreen's third soft key): erases a character (execute). */
	public Transition action;
	/** The same as a menu item (the chat panel's right soft key). */
	public MenuItem command;
	public int maxLength = 40;

	private StringBuffer text = new StringBuffer();
	private int cursor;
	private boolean focused;
	private boolean active;
	private boolean enabled = true;
	private boolean password;
	/** The multi-tap key whose letter is still open (before the cursor), or -1. */
	private int tapKey = -1;
	private int tapIndex;
	private long tapTime;

	public InputField() {
		rowHeight = (MainCanvas.font != null ? MainCanvas.font.getHeight() : 14) + 6 * Screen.scale;
		height = rowHeight;
		action = new Transition(Texts.eraseLabel, this);
		command = new MenuItem(Texts.eraseLabel, this);
	}

	public String getText() {
		commit();
		return text.toString();
	}

	public void setText(String s) {
		text = new StringBuffer(s == null ? "" : s);
		cursor = text.length();
		tapKey = -1;
	}

	/**
	 * A password field shows a star for every character but the one being typed.
	 */
	public void setPassword(boolean password) {
		this.password = password;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setFocused(boolean focused) {
		if (!focused) {
			commit();
		}
		this.focused = focused;
	}

	public void activate() {
		active = true;
	}

	public void deactivate() {
		commit();
		active = false;
	}

	/**
	 * A focused or active field that is enabled takes the keys.
	 */
	public boolean isEditing() {
		return enabled && (focused || active);
	}

	public void keyPressed(int keyCode) {
		onKey(keyCode);
	}

	/**
	 * Types a raw key code. A digit is taken from the canvas too, so it does not also move the
	 * focus or press the centre key; other keys leave the keys typed after them queued.
	 */
	public void onKey(int keyCode) {
		if (!enabled) {
			return;
		}
		if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
			tap(keyCode - Canvas.KEY_NUM0);
			MainCanvas.resetInput();
		} else if (keyCode == Canvas.KEY_STAR || keyCode == -8 || keyCode == 8 || keyCode == 127) {
			erase();
		} else if (keyCode == Canvas.KEY_POUND) {
			commit();
			capsLock = !capsLock;
		} else if (keyCode >= 32 && keyCode <= 0xFFFF) {
			commit();
			insert((char) keyCode);
		}
	}

	/**
	 * Closes the open multi-tap letter once its key has paused for a second.
	 */
	public void update() {
		if (tapKey >= 0 && System.currentTimeMillis() - tapTime >= TAP_MILLIS) {
			commit();
		}
	}

	/**
	 * Erases the character before the cursor (an open multi-tap letter first).
	 */
	public void erase() {
		if (tapKey >= 0) {
			tapKey = -1;
			Tooltip.hide();
		}
		if (cursor > 0) {
			text.deleteCharAt(cursor - 1);
			cursor--;
		}
	}

	private char caseOf(char c) {
		return capsLock ? Character.toUpperCase(c) : c;
	}

	private void tap(int key) {
		long now = System.currentTimeMillis();
		String letters = LETTERS[key];
		if (tapKey == key && now - tapTime < TAP_MILLIS && cursor > 0) {
			tapIndex = (tapIndex + 1) % letters.length();
			text.setCharAt(cursor - 1, caseOf(letters.charAt(tapIndex)));
		} else {
			commit();
			if (text.length() >= maxLength) {
				return;
			}
			tapKey = key;
			tapIndex = 0;
			text.insert(cursor, caseOf(letters.charAt(0)));
			cursor++;
		}
		tapTime = now;
		Tooltip.show(letters + "  " + InputMethod.getName());
	}

	/**
	 * Types the open multi-tap letter for good, through the input method.
	 */
	private void commit() {
		if (tapKey < 0) {
			return;
		}
		tapKey = -1;
		Tooltip.hide();
		char c = text.charAt(cursor - 1);
		text.deleteCharAt(cursor - 1);
		cursor = InputMethod.type(text, cursor - 1, c);
	}

	private void insert(char c) {
		if (text.length() >= maxLength) {
			return;
		}
		cursor = InputMethod.type(text, cursor, caseOf(c));
	}

	public void paint(Graphics g) {
		int bx = valueWidth > 0 ? valueX : x;
		int bw = valueWidth > 0 ? valueWidth : width;
		int bh = height;
		Font f = MainCanvas.font;
		g.setColor(enabled ? 0xFFFFFF : 0xDDDDDD);
		g.fillRect(bx, y, bw, bh);
		g.setColor(isEditing() ? 0xE43A00 : 0x8A5A2B);
		g.drawRect(bx, y, bw - 1, bh - 1);

		String shown = text.toString();
		if (password) {
			StringBuffer stars = new StringBuffer();
			for (int i = 0; i < shown.length(); i++) {
				stars.append(tapKey >= 0 && i == cursor - 1 ? shown.charAt(i) : '*');
			}
			shown = stars.toString();
		}
		int pad = 3 * Screen.scale;
		int inner = bw - 2 * pad;
		int before = f.stringWidth(shown.substring(0, cursor));
		// The text scrolls left so the cursor stays inside the box.
		int textX = bx + pad - (before > inner ? before - inner : 0);
		int textY = y + (bh - f.getHeight()) / 2;

		int cx = g.getClipX();
		int cy = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();
		g.clipRect(bx + 1, y + 1, bw - 2, bh - 2);
		f.drawString(g, shown, textX, textY, 0);
		if (tapKey >= 0 && cursor > 0) {
			// The open multi-tap letter is underlined.
			int lx = textX + f.stringWidth(shown.substring(0, cursor - 1));
			g.setColor(0xE43A00);
			g.drawLine(lx, textY + f.getHeight() - 1, textX + before - 1, textY + f.getHeight() - 1);
		} else if (isEditing() && (System.currentTimeMillis() / 500) % 2 == 0) {
			g.setColor(0);
			g.drawLine(textX + before, textY, textX + before, textY + f.getHeight() - 1);
		}
		g.setClip(cx, cy, cw, ch);
	}

	/**
	 * The erase soft key.
	 */
	public void execute() {
		erase();
	}
}
