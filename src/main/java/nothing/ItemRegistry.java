package nothing;

import java.util.Vector;

/** The entries the item menu lists, as the server sent them. */
public final class ItemRegistry {
	public static ItemEntry2[] entries = new ItemEntry2[0];

	public static void load(ItemEntry2[] list) {
		entries = list;
	}

	/** The first entry that shows this icon, or null. */
	public static ItemEntry2 findEntry(short iconId) {
		for (int i = 0; i < entries.length; i++) {
			if (entries[i] != null && entries[i].iconId == iconId) {
				return entries[i];
			}
		}
		return null;
	}

	/** The slot holding an item of slot group id, or null. */
	public static ItemSlot findSlot(int id, Vector slots) {
		for (int i = 0; i < slots.size(); i++) {
			ItemSlot slot = (ItemSlot) slots.elementAt(i);
			ItemEntry2 entry = findEntry(slot.itemId);
			if (entry != null && entry.id == id) {
				return slot;
			}
		}
		return null;
	}

	public static String describe(ItemEntry2 entry) {
		return entry.title == null ? "" : entry.title;
	}

	public static String describeStats(ItemEntry2 entry) {
		return String.valueOf(entry.amount);
	}
}
