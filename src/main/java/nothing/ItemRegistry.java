package nothing;

import java.util.Vector;

/** The entries the item menu lists, as the server sent them. */
public final class ItemRegistry {
	public static RegistryEntry[] entries = new RegistryEntry[0];

	public static void load(RegistryEntry[] list) {
		entries = list;
	}

	/** The first entry that shows this icon, or null. */
	public static RegistryEntry findEntry(short iconId) {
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
			RegistryEntry entry = findEntry(slot.itemId);
			if (entry != null && entry.id == id) {
				return slot;
			}
		}
		return null;
	}

	public static String describe(RegistryEntry entry) {
		return entry.title == null ? "" : entry.title;
	}

	public static String describeStats(RegistryEntry entry) {
		return String.valueOf(entry.amount);
	}
}
