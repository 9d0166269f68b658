package nothing;

/** An offer's base record: how many units it holds. */
public class BaseItem {
	public int amount;
}
