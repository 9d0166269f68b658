package nothing;

/**
 * An animal of category 3: it never changes stage.
 */
public final class CropStageC extends ActiveWorker {
	/** Animals of this kind made since the counter was last cleared. */
	public static int count;

	public CropStageC(int id, byte typeId) {
		super(id, typeId);
		count++;
	}
}
