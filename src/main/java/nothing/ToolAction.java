package nothing;

/**
 * Uses a tool on the targeted animal: the player walks there and acts (action 4) while the
 * request goes out with the animal's id.
 */
final class ToolAction implements Sound {
	private final FarmScreen farm;
	private final Item item;
	private final ItemEntry key;

	ToolAction(FarmScreen farm, Item item, ItemEntry key) {
		this.farm = farm;
		this.item = item;
		this.key = key;
	}

	public final void execute() {
		if (TileMap.target == null) {
			return;
		}
		FarmScreen.setPlantAction(farm, item.id);
		FarmScreen.useOnCrop(key.id, ((Player) TileMap.target).id);
	}
}
