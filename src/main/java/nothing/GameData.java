package nothing;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The definitions the server's ids refer to: crops (ids below 50), types (50 to 99) and items
 * (100 and up), plus the crop sprite sheet. The stand-in server uses the same table.
 */
public final class GameData {

	/** Crops: id, growTime (min), ripeTime (min), value, price (money), price (gold). Names: Texts.cropNames. */
	private static final int[][] CROPS = {
			{ 1, 2, 30, 8, 5, 0 },
			{ 2, 3, 30, 12, 8, 0 },
			{ 3, 5, 60, 20, 12, 0 },
			{ 4, 8, 60, 30, 20, 0 },
			{ 5, 10, 120, 45, 0, 2 },
			{ 6, 15, 120, 70, 40, 3 } };

	/** Colour of each crop's fruit in the sprite sheet. */
	private static final int[] CROP_COLORS = { 0xFF8C00, 0x9ACD32, 0xE53935, 0xFDD835, 0xD81B60, 0xFB8C00 };

	/** Types: id, category, iconId, value, price (money), price (gold), cycle (min). Names: Texts.typeNames. */
	private static final int[][] TYPES = {
			{ 50, 0, 500, 5, 0, 0, 0 },
			{ 51, 0, 510, 20, 0, 0, 0 },
			{ 60, 1, 600, 15, 50, 0, 3 },
			{ 61, 1, 610, 20, 80, 0, 4 },
			{ 62, 2, 620, 40, 200, 2, 6 },
			{ 63, 2, 630, 35, 150, 1, 5 },
			{ 64, 3, 640, 0, 100, 0, 0 },
			{ 65, 4, 650, 25, 60, 0, 4 },
			{ 66, 4, 660, 30, 0, 1, 5 } };

	/** Items: id, kind, targetType, iconId, price (money), price (gold), for sale (1). Names: Texts.itemNames. */
	private static final int[][] ITEMS = {
			{ 100, 1, 0, 100, 0, 0, 0 },
			{ 111, 2, 0, 111, 10, 0, 1 },
			{ 112, 3, 0, 112, 15, 0, 1 },
			{ 113, 7, 0, 113, 0, 1, 1 },
			{ 114, 4, 100, 114, 8, 0, 1 },
			{ 115, 4, 4, 115, 8, 0, 1 },
			{ 116, 4, 101, 116, 0, 1, 1 },
			{ 117, 5, 1, 117, 30, 0, 1 },
			{ 118, 5, 4, 118, 40, 0, 1 } };

	/** Stages per crop in the sprite sheet: 0 to 4 growing, 5 ripe, 6 withered. */
	private static final int STAGES = 7;

	public static Owner[] crops;
	public static Type[] types;
	/** Crop ids sold in the shop. */
	public static int[] seedTypes;
	/** Types sold in the shop (categories 1 to 4). */
	public static Vector workerTypes = new Vector();
	/** Item definitions (Item). */
	public static Vector items = new Vector();
	/** Sheet frames; a crop's spriteIds index them. */
	public static IconCache.Frame[] sprites;
	/** Sheets the sprites cut from (scaled by Screen.scale). */
	public static Image[] images;

	static {
		crops = new Owner[CROPS.length];
		seedTypes = new int[CROPS.length];
		sprites = new IconCache.Frame[CROPS.length * STAGES];
		for (int i = 0; i < CROPS.length; i++) {
			Owner o = new Owner();
			o.id = CROPS[i][0];
			o.name = Texts.cropNames[i];
			o.growTime = CROPS[i][1];
			o.ripeTime = CROPS[i][2];
			o.value = CROPS[i][3];
			o.prices[0] = CROPS[i][4];
			o.prices[1] = CROPS[i][5];
			for (int s = 0; s < STAGES; s++) {
				o.spriteIds[s] = i * STAGES + s;
				sprites[i * STAGES + s] = new IconCache.Frame(s * TileMap.tileSize, i * TileMap.tileSize,
						TileMap.tileSize, TileMap.tileSize, 0);
			}
			crops[i] = o;
			seedTypes[i] = o.id;
		}

		types = new Type[TYPES.length];
		for (int i = 0; i < TYPES.length; i++) {
			Type t = new Type();
			t.id = TYPES[i][0];
			t.category = (byte) TYPES[i][1];
			t.iconId = (short) TYPES[i][2];
			t.name = Texts.typeNames[i];
			t.value = TYPES[i][3];
			t.prices[0] = TYPES[i][4];
			t.prices[1] = TYPES[i][5];
			t.cycle = TYPES[i][6];
			for (int s = 0; s < 3; s++) {
				t.stageIcons[s] = (short) (t.iconId + 1 + s);
			}
			types[i] = t;
			if (t.category >= 1 && t.category <= 4) {
				workerTypes.addElement(t);
			}
		}

		for (int i = 0; i < ITEMS.length; i++) {
			Item it = new Item();
			it.id = ITEMS[i][0];
			it.kind = (byte) ITEMS[i][1];
			it.targetType = ITEMS[i][2];
			it.iconId = (short) ITEMS[i][3];
			it.price = ITEMS[i][4];
			it.premiumPrice = ITEMS[i][5];
			it.forSale = ITEMS[i][6] == 1;
			it.name = Texts.itemNames[i];
			items.addElement(it);
		}

		images = new Image[1];
		try {
			images[0] = makeCropSheet();
		} catch (RuntimeException e) {
			// No display to make images with (e.g. a test): the definitions still work.
		}
	}

	/**
	 * The type with this id, or null (also for -1).
	 */
	public static Type getType(int typeId) {
		for (int i = 0; i < types.length; i++) {
			if (types[i].id == typeId) {
				return types[i];
			}
		}
		return null;
	}

	/**
	 * The crop with this id, or null.
	 */
	public static Owner getCrop(int cropId) {
		for (int i = 0; i < crops.length; i++) {
			if (crops[i].id == cropId) {
				return crops[i];
			}
		}
		return null;
	}

	/**
	 * The index-th type of the shop (workerTypes).
	 */
	public static Type typeAt(int index) {
		return (Type) workerTypes.elementAt(index);
	}

	/**
	 * One row per crop, one column per stage: a stalk growing with the stage, the crop's fruit
	 * from stage 3, the ripe crop at 5, a withered brown stalk at 6. Transparent elsewhere.
	 */
	private static Image makeCropSheet() {
		int s = Screen.scale;
		int cell = TileMap.tileSize * s;
		int w = cell * STAGES;
		int h = cell * crops.length;
		int[] rgb = new int[w * h];
		for (int c = 0; c < crops.length; c++) {
			for (int st = 0; st < STAGES; st++) {
				int ox = st * cell;
				int oy = c * cell;
				int stalk = st == 6 ? 0xFF8D6E63 : 0xFF2E7D32;
				int stem = (st == 6 ? 10 : 3 + st * 3) * s;
				// The stalk, from the bottom of the cell upward.
				for (int yy = cell - stem; yy < cell; yy++) {
					for (int xx = cell / 2 - s; xx <= cell / 2 + s; xx++) {
						rgb[(oy + yy) * w + ox + xx] = stalk;
					}
				}
				// The fruit: a disc growing from stage 3, full at 5.
				if (st >= 3 && st <= 5) {
					int r = (st - 1) * 2 * s;
					int cx = cell / 2;
					int cy = cell - stem;
					int color = 0xFF000000 | CROP_COLORS[c % CROP_COLORS.length];
					for (int yy = cy - r; yy <= cy + r; yy++) {
						for (int xx = cx - r; xx <= cx + r; xx++) {
							if (yy >= 0 && yy < cell && xx >= 0 && xx < cell
									&& (xx - cx) * (xx - cx) + (yy - cy) * (yy - cy) <= r * r) {
								rgb[(oy + yy) * w + ox + xx] = color;
							}
						}
					}
				}
			}
		}
		return Image.createRGBImage(rgb, w, h, true);
	}
}
