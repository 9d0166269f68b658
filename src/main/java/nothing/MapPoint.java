package nothing;

/**
 * A map cell with optional data: a point of a path (-11) or a tree (-14: values are the
 * footprint offsets as (dx, dy) byte pairs, extra the object kind or -1 for the default tree).
 */
public final class MapPoint {
	public short x;
	public short y;
	public byte[] values;
	public short extra;
}
