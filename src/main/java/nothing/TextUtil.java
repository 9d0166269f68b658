package nothing;

/**
 * Text helpers. Hidden text stays hidden: character codes are not turned back into text.
 */
public final class TextUtil {

	private TextUtil() {
	}

	/**
	 * Does not decode the codes; the result is always the empty string.
	 */
	public static String fromCodes(int[] codes) {
		return "";
	}
}
