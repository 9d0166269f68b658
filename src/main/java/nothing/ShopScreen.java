package nothing;

/** A screen on which the corner tap is off. */
public final class ShopScreen extends Screen {
	private static ShopScreen instance;

	public static ShopScreen getInstance() {
		return instance == null ? (instance = new ShopScreen()) : instance;
	}
}
