package nothing;

/**
 * Buys an animal of this type, paying with either currency.
 */
final class WorkerShopAction implements Sound {
	private final Type type;

	WorkerShopAction(FarmScreen farm, Type type) {
		this.type = type;
	}

	public final void execute() {
		FarmScreen.showConfirm(type);
	}
}
