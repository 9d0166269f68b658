package nothing;

/**
 * An animal whose production runs in a group: all of one type share the groupSlot of the first
 * one (FarmScreen.refreshCropStates).
 */
public class ActiveWorkerTimed extends ActiveWorker {
	public int groupSlot;

	public ActiveWorkerTimed(int id, int typeId) {
		super(id, typeId);
		groupSlot = id;
	}
}
