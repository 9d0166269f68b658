package nothing;

/**
 * A crop (seed) definition: growTime and ripeTime in minutes, the sprite of each stage
 * (spriteIds[0..4] growing, [5] ripe and the harvest icon, [6] withered; indexes of
 * GameData.sprites), the sale value and the two prices (money, gold).
 */
public final class Owner {
	public int id;
	public String name;
	public int growTime;
	public int ripeTime;
	public int[] spriteIds = new int[7];
	public int value;
	public int[] prices = new int[2];
}
