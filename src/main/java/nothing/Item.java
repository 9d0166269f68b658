package nothing;

/**
 * A tool, consumable or worker item (ids 100 and up). kind: 5 a worker, 7 uses action 3, else
 * the action (0 to 4) it plays. targetType: 0 a plot, 1 or 4 that animal category, 100 any
 * animal outside the pond, 101 any animal. price in money, premiumPrice in gold.
 */
public final class Item extends Goods {
	public int id;
	public int targetType;
	public boolean forSale;
	public int price;
	public int premiumPrice;

	public Item() {
	}
}
