/*
 * Holds only static final String constants, with no methods, no state and nothing computed at run
 * time. Each is a compile-time constant, so the compiler copies its value into every class that
 * reads it. A changed text therefore takes effect only once those classes are rebuilt too.
 */
package nothing;

/**
 * UI strings (Vietnamese) and archive names. Despite the name, the members are texts.
 */
public final class Colors {

	public static final String closeTabLabel = "\u0110\u00f3ng tab";
	public static final String backLabel = "Tr\u1edf v\u1ec1";
	public static final String optionsLabel = "T\u00f9y ch\u1ecdn";
	public static final String defaultTabTitle = "Chung";
	public static final String sendLabel = "G\u1eedi";
	/**
	 * Ends with a space, so text appended to it follows after a gap.
	 */
	public static final String tabOpenedText = "\u0110ang chat v\u1edbi ";
	public static final String farmImages = "farm";
	public static final String farmLabel = "N\u00f4ng tr\u1ea1i";
	public static final String hungerLabel = "\u0110\u00f3i";
	public static final String thirstLabel = "Kh\u00e1t";
	public static final String sickLabel = "B\u1ec7nh";
	public static final String lowHealth = "Y\u1ebfu";
	public static final String alreadyHelped = "B\u1ea1n \u0111\u00e3 gi\u00fap \u00f4 \u0111\u1ea5t n\u00e0y r\u1ed3i";
	public static final String helpText = "Gi\u00fap \u0111\u1ee1";
	public static final String noSeeds = "B\u1ea1n kh\u00f4ng c\u00f3 h\u1ea1t gi\u1ed1ng";
	public static final String seedShopLabel = "C\u1eeda h\u00e0ng h\u1ea1t gi\u1ed1ng";
	public static final String animalShopLabel = "C\u1eeda h\u00e0ng v\u1eadt nu\u00f4i";
	public static final String noWorkers = "B\u1ea1n kh\u00f4ng c\u00f2n con n\u00e0o \u0111\u1ec3 th\u1ea3";
	public static final String stockTitle = "B\u00e1n";
	public static final String plotTitle = "\u00d4 \u0111\u1ea5t";
	public static final String clearPlot = "D\u1ecdn \u0111\u1ea5t";
	public static final String farmNotFound = "Kh\u00f4ng t\u00ecm th\u1ea5y n\u00f4ng tr\u1ea1i";
	public static final String buy = "Mua";
	public static final String shopTab = "C\u1eeda h\u00e0ng";
	public static final String toolsTab = "V\u1eadt ph\u1ea9m";
	public static final String stockTab = "Kho";
	public static final String useTab = "S\u1eed d\u1ee5ng";
	/**
	 * Holds the same text as optionsLabel. Equal literals share one interned String, yet each is
	 * its own constant, so editing one leaves the other unchanged.
	 */
	public static final String options = "T\u00f9y ch\u1ecdn";
	public static final String specialItemName = "Tr\u1ee9ng v\u00e0ng";
	public static final String basicItemName = "Tr\u1ee9ng";
	public static final String confirmLeave = "B\u1ea1n c\u00f3 mu\u1ed1n r\u1eddi n\u00f4ng tr\u1ea1i?";
	/**
	 * soldPrefix ends with a space and soldSuffix starts with one, so a value put between them
	 * needs no spacing of its own.
	 */
	public static final String soldPrefix = "B\u1ea1n \u0111\u00e3 b\u00e1n \u0111\u01b0\u1ee3c ";
	public static final String soldSuffix = " v\u00e0ng";
	public static final String notOwnFarm = "\u0110\u00e2y kh\u00f4ng ph\u1ea3i n\u00f4ng tr\u1ea1i c\u1ee7a b\u1ea1n";
	public static final String tipText = "B\u1ea1n c\u1ea7n v\u1eadt ph\u1ea9m n\u00e0y. Mua ngay?";
	public static final String confirmClear = "C\u00e2y \u0111ang l\u1edbn, b\u1ea1n c\u00f3 ch\u1eafc mu\u1ed1n d\u1ecdn?";
	public static final String guideLabel = "H\u01b0\u1edbng d\u1eabn";
	public static final String aboutLabel = "Gi\u1edbi thi\u1ec7u";
	public static final String iconFolder = "icon";
	public static final String selectText = "Ch\u1ecdn";
	public static final String closeText = "\u0110\u00f3ng";
}
