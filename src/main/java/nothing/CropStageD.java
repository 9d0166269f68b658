package nothing;

/**
 * An animal of category 4: it lives in the pond.
 */
public final class CropStageD extends ActiveWorker {

	public CropStageD(int id, byte typeId) {
		super(id, typeId);
	}
}
