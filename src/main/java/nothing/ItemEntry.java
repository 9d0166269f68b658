package nothing;

import java.util.Vector;

/**
 * Represents a single item entry in a collection, holding an id
 * reference, a count and optional extra data.
 */
public final class ItemEntry
{
    /**
     * Linear scan that returns the first entry with a matching id, or null when none matches or
     * the vector is empty.
     */
    public static ItemEntry findById(Vector items, int id)
    {
        int size = items.size();
        for (int i = 0; i < size; i++)
        {
            ItemEntry entry;
            if ((entry = (ItemEntry)items.elementAt(i)).id == id)
            {
                return entry;
            }
        }
        return null;
    }

    public short id;
    public short extra;
    public byte level;
    public int[] values = new int[2];
    public int count;
    public String text;

    {
        text = "";
    }
}
