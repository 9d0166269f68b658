package nothing;

/**
 * The typing method of text fields: Telex, Vni or English (OptionsAction selects 0, 1 or 2).
 * Telex and Vni turn the keys typed after a Vietnamese vowel into its marks: the tones (Telex
 * s f r x j, z removes; Vni 1 to 5, 0 removes), the circumflex (Telex aa ee oo; Vni 6), the horn
 * and the breve (Telex w; Vni 7 horn, 8 breve) and the stroked d (Telex dd; Vni 9). Typing the
 * same mark again takes it off and types the key as a letter.
 */
public final class InputMethod {
	public static final int TELEX = 0;
	public static final int VNI = 1;
	public static final int ENGLISH = 2;

	private static final String[] NAMES = new String[]{"Telex", "Vni", "English"};
	private static int current = TELEX;

	/**
	 * Rows: a, a-breve, a-circumflex, e, e-circumflex, i, o, o-circumflex, o-horn, u, u-horn, y;
	 * columns: no tone, acute, grave, hook, tilde, dot below.
	 */
	private static final String LOWER = "a\u00e1\u00e0\u1ea3\u00e3\u1ea1" + "\u0103\u1eaf\u1eb1\u1eb3\u1eb5\u1eb7"
			+ "\u00e2\u1ea5\u1ea7\u1ea9\u1eab\u1ead" + "e\u00e9\u00e8\u1ebb\u1ebd\u1eb9" + "\u00ea\u1ebf\u1ec1\u1ec3\u1ec5\u1ec7"
			+ "i\u00ed\u00ec\u1ec9\u0129\u1ecb" + "o\u00f3\u00f2\u1ecf\u00f5\u1ecd" + "\u00f4\u1ed1\u1ed3\u1ed5\u1ed7\u1ed9"
			+ "\u01a1\u1edb\u1edd\u1edf\u1ee1\u1ee3" + "u\u00fa\u00f9\u1ee7\u0169\u1ee5" + "\u01b0\u1ee9\u1eeb\u1eed\u1eef\u1ef1"
			+ "y\u00fd\u1ef3\u1ef7\u1ef9\u1ef5";
	private static final String UPPER = "A\u00c1\u00c0\u1ea2\u00c3\u1ea0" + "\u0102\u1eae\u1eb0\u1eb2\u1eb4\u1eb6"
			+ "\u00c2\u1ea4\u1ea6\u1ea8\u1eaa\u1eac" + "E\u00c9\u00c8\u1eba\u1ebc\u1eb8" + "\u00ca\u1ebe\u1ec0\u1ec2\u1ec4\u1ec6"
			+ "I\u00cd\u00cc\u1ec8\u0128\u1eca" + "O\u00d3\u00d2\u1ece\u00d5\u1ecc" + "\u00d4\u1ed0\u1ed2\u1ed4\u1ed6\u1ed8"
			+ "\u01a0\u1eda\u1edc\u1ede\u1ee0\u1ee2" + "U\u00da\u00d9\u1ee6\u0168\u1ee4" + "\u01af\u1ee8\u1eea\u1eec\u1eee\u1ef0"
			+ "Y\u00dd\u1ef2\u1ef6\u1ef8\u1ef4";

	private static final int A = 0, A_BREVE = 1, A_CIRC = 2, E = 3, E_CIRC = 4, I = 5, O = 6, O_CIRC = 7,
			O_HORN = 8, U = 9, U_HORN = 10;

	/** Marks: the circumflex, the horn, the breve. */
	private static final int CIRC = 0, HORN = 1, BREVE = 2;

	/** compose results: not a mark (type the key), or a mark taken off (type the key too). */
	private static final int NONE = -1, UNDONE = -2;

	private InputMethod() {
	}

	public static String getName() {
		return NAMES[current];
	}

	public static void select(int method) {
		if (method >= 0 && method < NAMES.length) {
			current = method;
		}
	}

	/**
	 * Types c at pos in text with the current method; returns the cursor after it.
	 */
	public static int type(StringBuffer text, int pos, char c) {
		int done = current == ENGLISH ? NONE : compose(text, pos, c);
		if (done >= 0) {
			return done;
		}
		text.insert(pos, c);
		return pos + 1;
	}

	private static int compose(StringBuffer text, int pos, char c) {
		int start = pos;
		while (start > 0 && isLetter(text.charAt(start - 1))) {
			start--;
		}
		if (start == pos) {
			return NONE;
		}
		char k = Character.toLowerCase(c);
		if (current == TELEX) {
			int tone = "zsfrxj".indexOf(k);
			if (tone >= 0) {
				return tone(text, start, pos, tone);
			}
			switch (k) {
				case 'a':
					return mark(text, start, pos, CIRC, A);
				case 'e':
					return mark(text, start, pos, CIRC, E);
				case 'o':
					return mark(text, start, pos, CIRC, O);
				case 'w':
					return mark(text, start, pos, HORN, -1);
				case 'd':
					return stroke(text, start, pos);
			}
			return NONE;
		}
		if (k >= '0' && k <= '5') {
			return tone(text, start, pos, k - '0');
		}
		switch (k) {
			case '6':
				return mark(text, start, pos, CIRC, -1);
			case '7':
				return mark(text, start, pos, HORN, -1);
			case '8':
				return mark(text, start, pos, BREVE, -1);
			case '9':
				return stroke(text, start, pos);
		}
		return NONE;
	}

	/** Index of ch in the vowel tables (row * 6 + tone), or -1. */
	private static int code(char ch) {
		int i = LOWER.indexOf(ch);
		return i >= 0 ? i : UPPER.indexOf(ch);
	}

	private static boolean isLetter(char ch) {
		return (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || ch == '\u0111' || ch == '\u0110' || code(ch) >= 0;
	}

	private static void set(StringBuffer text, int i, int row, int tone) {
		boolean upper = UPPER.indexOf(text.charAt(i)) >= 0;
		text.setCharAt(i, (upper ? UPPER : LOWER).charAt(row * 6 + tone));
	}

	private static boolean marked(int row) {
		return row == A_BREVE || row == A_CIRC || row == E_CIRC || row == O_CIRC || row == O_HORN || row == U_HORN;
	}

	/**
	 * The vowel of the word [start, end) that carries the tone: the last vowel with a mark, else
	 * the only vowel, else the last one before a final consonant, else the first of two or the
	 * middle of three. The u of "qu" and the i of "gi" before a vowel belong to the consonant.
	 */
	private static int toneTarget(StringBuffer text, int start, int end) {
		int vs = -1;
		int ve = -1;
		for (int i = start; i < end; i++) {
			int c = code(text.charAt(i));
			if (c < 0) {
				if (vs >= 0) {
					break;
				}
				continue;
			}
			if (vs < 0 && i > start && i + 1 < end && code(text.charAt(i + 1)) >= 0) {
				char prev = Character.toLowerCase(text.charAt(i - 1));
				if ((c / 6 == U && prev == 'q') || (c / 6 == I && prev == 'g')) {
					continue;
				}
			}
			if (vs < 0) {
				vs = i;
			}
			ve = i + 1;
		}
		if (vs < 0) {
			return -1;
		}
		for (int i = ve - 1; i >= vs; i--) {
			if (marked(code(text.charAt(i)) / 6)) {
				return i;
			}
		}
		int len = ve - vs;
		if (len == 1) {
			return vs;
		}
		if (ve < end) {
			return ve - 1;
		}
		return len == 2 ? vs : vs + 1;
	}

	private static int tone(StringBuffer text, int start, int pos, int tone) {
		int target = toneTarget(text, start, pos);
		if (target < 0) {
			return NONE;
		}
		int old = code(text.charAt(target)) % 6;
		// Any tone of the word is moved to the target or taken off.
		boolean had = false;
		for (int i = start; i < pos; i++) {
			int c = code(text.charAt(i));
			if (c >= 0 && c % 6 != 0) {
				had = true;
				set(text, i, c / 6, 0);
			}
		}
		if (tone == 0) {
			return had ? pos : NONE;
		}
		if (old == tone) {
			return UNDONE;
		}
		set(text, target, code(text.charAt(target)) / 6, tone);
		return pos;
	}

	/**
	 * Puts mark on the nearest vowel of the word it fits (only base letter `letter` when not -1),
	 * keeping its tone. Telex w puts the horn on o and u, else the breve on a; u o takes the horn
	 * on both.
	 */
	private static int mark(StringBuffer text, int start, int pos, int mark, int letter) {
		for (int i = pos - 1; i >= start; i--) {
			int c = code(text.charAt(i));
			if (c < 0) {
				continue;
			}
			int row = c / 6;
			int tone = c % 6;
			int plain = plainOf(row);
			if (letter >= 0 && plain != letter) {
				continue;
			}
			int to = marked(plain, mark, letter < 0 && mark == HORN && current == TELEX);
			if (to < 0) {
				continue;
			}
			if (row == to) {
				set(text, i, plain, tone);
				return UNDONE;
			}
			if (row != plain) {
				continue;
			}
			set(text, i, to, tone);
			// u before o: both take the horn.
			if (to == O_HORN && i > start) {
				int p = code(text.charAt(i - 1));
				if (p >= 0 && p / 6 == U) {
					set(text, i - 1, U_HORN, p % 6);
				}
			}
			return pos;
		}
		return NONE;
	}

	private static int plainOf(int row) {
		switch (row) {
			case A_BREVE:
			case A_CIRC:
				return A;
			case E_CIRC:
				return E;
			case O_CIRC:
			case O_HORN:
				return O;
			case U_HORN:
				return U;
		}
		return row;
	}

	/** The row of plain with mark, or -1 when that mark does not fit it. */
	private static int marked(int plain, int mark, boolean telexW) {
		if (mark == CIRC) {
			return plain == A ? A_CIRC : (plain == E ? E_CIRC : (plain == O ? O_CIRC : -1));
		}
		if (mark == HORN) {
			if (plain == O) {
				return O_HORN;
			}
			if (plain == U) {
				return U_HORN;
			}
			return telexW && plain == A ? A_BREVE : -1;
		}
		return plain == A ? A_BREVE : -1;
	}

	private static int stroke(StringBuffer text, int start, int pos) {
		for (int i = pos - 1; i >= start; i--) {
			char ch = text.charAt(i);
			if (ch == 'd' || ch == 'D') {
				text.setCharAt(i, ch == 'd' ? '\u0111' : '\u0110');
				return pos;
			}
			if (ch == '\u0111' || ch == '\u0110') {
				text.setCharAt(i, ch == '\u0111' ? 'd' : 'D');
				return UNDONE;
			}
		}
		return NONE;
	}
}
