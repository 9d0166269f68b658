package nothing;

/**
 * An animal of category 1 (it produces at the shop station).
 */
public final class CropStageA extends ActiveWorkerTimed {
	/** Animals of this kind made since the counter was last cleared. */
	public static int count;

	public CropStageA(int id, byte typeId) {
		super(id, typeId);
		count++;
	}
}
