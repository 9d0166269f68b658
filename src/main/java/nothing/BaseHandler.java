package nothing;

/** Base of the packet dispatchers: a dispatcher takes one incoming packet at a time. */
public abstract class BaseHandler {
	public abstract void dispatchPacket(Packet packet);
}
