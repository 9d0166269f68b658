package nothing;

/**
 * An animal of category 2 (it produces at the field station).
 */
public final class CropStageB extends ActiveWorkerTimed {
	/** Animals of this kind made since the counter was last cleared. */
	public static int count;

	public CropStageB(int id, byte typeId) {
		super(id, typeId);
		count++;
	}
}
