/*
 * Holds the game's shown strings as constants, grouped under comments naming the screens that use
 * them, plus resourcePath, the folder that archives and map files are read from. Labels ending in
 * ": " are prefixes with a value appended after them, as StockMenu does with countLabel and the
 * chosen quantity. The String fields initialised with literals are compile-time constants, so
 * classes using them take the text in when compiled and must be recompiled after it changes.
 */
package nothing;

/**
 * UI strings (Vietnamese), archive names and the archive folder.
 */
public final class Texts {

	public static final String bubbleResource = "bubble";
	public static final String equipPrefix = "Trang b\u1ecb: ";
	public static final String usePrefix = "D\u00f9ng: ";
	public static final String userLabel = "Ng\u01b0\u1eddi ch\u01a1i: ";
	/**
	 * StockMenu draws this label followed directly by the quantity, so choosing five shows the
	 * label and then 5.
	 */
	public static final String countLabel = "S\u1ed1 l\u01b0\u1ee3ng: ";
	public static final String firstOpenNotice = "B\u1ea1n c\u00f3 mu\u1ed1n g\u1eedi y\u00eau c\u1ea7u?";
	public static final String repeatOpenNotice = "Y\u00eau c\u1ea7u \u0111\u00e3 \u0111\u01b0\u1ee3c g\u1eedi";
	public static final String storeLabel = "C\u1eeda h\u00e0ng";
	public static final String expandLabel = "M\u1edf r\u1ed9ng";
	public static final String packLabel = "H\u00e0nh trang";
	public static final String questLabel = "Nhi\u1ec7m v\u1ee5";
	public static final String buildTownLabel = "X\u00e2y d\u1ef1ng";
	public static final String cheatLabel = "M\u1eb9o";
	public static final String closeLabel = "\u0110\u00f3ng";
	/**
	 * hintEquip and hintUse are the same objects as equipPrefix and usePrefix, so changing a
	 * prefix changes its hint too.
	 */
	public static final String hintEquip = equipPrefix;
	public static final String hintUse = usePrefix;
	/**
	 * A single entry with the same text as countLabel, written as its own literal.
	 */
	public static final String[] statLabels = new String[]{"S\u1ed1 l\u01b0\u1ee3ng: "};
	/** Fill colour of the item picker panel (Frame.drawPanel). */
	public static final int panelColor = 0xF3E2B3;

	// MainCanvas dialogs and GameMidlet
	public static final String yesLabel = "C\u00f3";
	public static final String noLabel = "Kh\u00f4ng";
	public static final String waitingText = "Vui l\u00f2ng ch\u1edd...";
	public static final String payTitle = "Ch\u1ecdn c\u00e1ch thanh to\u00e1n";
	public static final String coinUnit = "xu";
	public static final String goldUnit = "v\u00e0ng";
	public static final String noServer = "Ch\u01b0a c\u00e0i \u0111\u1eb7t m\u00e1y ch\u1ee7 (server.host, server.port)";
	public static final String connectFailed = "Kh\u00f4ng k\u1ebft n\u1ed1i \u0111\u01b0\u1ee3c t\u1edbi";

	// Navigation: login, main menu, options, shop list, lists, town building.
	public static final String okLabel = "OK";
	public static final String cancelLabel = "H\u1ee7y";
	public static final String homeLabel = "V\u1ec1 nh\u00e0";
	public static final String loginTitle = "\u0110\u0103ng nh\u1eadp";
	public static final String nameLabel = "T\u00ean \u0111\u0103ng nh\u1eadp";
	public static final String passwordLabel = "M\u1eadt kh\u1ea9u";
	public static final String emptyFieldNotice = "H\u00e3y nh\u1eadp \u0111\u1ee7 t\u00ean v\u00e0 m\u1eadt kh\u1ea9u";
	public static final String exitLabel = "Tho\u00e1t";
	public static final String exitQuestion = "B\u1ea1n c\u00f3 mu\u1ed1n tho\u00e1t tr\u00f2 ch\u01a1i?";
	public static final String cityTitle = "Ch\u1ecdn th\u00e0nh ph\u1ed1";
	public static final String[] cityNames = new String[]{"H\u00e0 N\u1ed9i", "H\u1ed3 Ch\u00ed Minh", "\u0110\u00e0 N\u1eb5ng"};
	public static final String shopTitle = "Danh s\u00e1ch h\u00e0ng";
	public static final String shopIntro = "Ch\u1ecdn m\u1ed9t m\u00f3n h\u00e0ng \u0111\u1ec3 \u0111\u1ebfn th\u0103m ng\u01b0\u1eddi b\u00e1n";
	/**
	 * Same text as eraseLabel, but a separate constant, so either can be changed without touching
	 * the other.
	 */
	public static final String removeLabel = "X\u00f3a";
	public static final String reloadLabel = "T\u1ea3i l\u1ea1i";
	public static final String helpLabel = "Tr\u1ee3 gi\u00fap";
	public static final String moveLabel = "Di chuy\u1ec3n";
	public static final String deleteLabel = "D\u1ee1 b\u1ecf";
	public static final String blockedNotice = "Kh\u00f4ng th\u1ec3 \u0111\u1eb7t v\u00e0o \u00f4 n\u00e0y";
	public static final String connectionLost = "M\u1ea5t k\u1ebft n\u1ed1i";
	public static final String retryLabel = "Th\u1eed l\u1ea1i";

	/** Folder of the archives (ResourceBundle.init appends the archive name). */
	public static String resourcePath() {
		// An absolute resource path, so TileMap.readMap opens "/map" + id, for example "/map23"
		// for the town.
		return "/";
	}

	/* Farm stock menu and farm list. */
	public static final String invalidQuantity = "S\u1ed1 l\u01b0\u1ee3ng kh\u00f4ng h\u1ee3p l\u1ec7";
	/**
	 * SeedSlotAction shows this when there is no plot under the cursor, that is when cursorCell is
	 * null or its x is -1.
	 */
	public static final String choosePlot = "H\u00e3y \u0111\u1ee9ng c\u1ea1nh m\u1ed9t \u00f4 \u0111\u1ea5t";
	public static final String leaveFarm = "R\u1eddi n\u00f4ng tr\u1ea1i";
	/**
	 * Ends in ": " like the other prefixes, ready for a value appended after it.
	 */
	public static final String priceLabel = "Gi\u00e1: ";

	/** Archive of the UI images: "ld" waiting animation (8 frames of 16 x 16). */
	public static final String uiImages = "ui";
	/** Soft key of a text field: erases the character before the cursor. */
	public static final String eraseLabel = "X\u00f3a";

	/* Map, home screen and game data. */
	public static final String menuLabel = "Menu";
	public static final String chatLabel = "Tr\u00f2 chuy\u1ec7n";
	/**
	 * Label of TileMap.targetCommand, the right soft key shown while an animal is targeted;
	 * running it calls the current screen's onConfirm(2).
	 */
	public static final String careLabel = "Ch\u0103m s\u00f3c";
	/** Names of GameData's crops, types and items, in the order of its tables. */
	public static final String[] cropNames = { "C\u00e0 r\u1ed1t", "B\u1eafp c\u1ea3i", "C\u00e0 chua", "Ng\u00f4", "D\u00e2u t\u00e2y", "B\u00ed ng\u00f4" };
	/**
	 * Nine entries here and nine in itemNames, six in cropNames; a lookup by table index has to
	 * stay within those counts.
	 */
	public static final String[] typeNames = { "S\u1ea3n ph\u1ea9m", "\u0110\u1eb7c s\u1ea3n", "G\u00e0", "V\u1ecbt", "B\u00f2", "C\u1eebu", "Ch\u00f3", "C\u00e1", "T\u00f4m" };
	public static final String[] itemNames = { "N\u01b0\u1edbc", "Ph\u00e2n b\u00f3n", "Thu\u1ed1c tr\u1eeb s\u00e2u", "Cu\u1ed1c", "Th\u1ee9c \u0103n", "Th\u1ee9c \u0103n c\u00e1", "Thu\u1ed1c th\u00fa y", "Ng\u01b0\u1eddi gi\u00fap vi\u1ec7c", "Ng\u01b0\u1eddi c\u00e2u c\u00e1" };
}
