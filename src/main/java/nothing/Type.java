package nothing;

/**
 * An animal or product type (ids 50 to 99). category: 1 produces at the shop station, 2 at the
 * field station, 3 never changes stage, 4 lives in the pond; 0 is a product. cycle is the production
 * time in minutes; stageIcons the icon of each stage 0 to 2.
 */
public class Type extends InventoryItem {
	public byte category;
	public short iconId = -1;
	public String name;
	public int value;
	public int[] prices = new int[2];
	public int cycle;
	public short[] stageIcons = new short[3];

	public Type() {
	}
}
