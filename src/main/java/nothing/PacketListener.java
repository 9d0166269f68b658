package nothing;

/** Receives the incoming frames with opcodes 0 and up (MessageDispatcher.instance). */
public interface PacketListener {
	void dispatchPacket(Packet packet);
}
