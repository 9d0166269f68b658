package nothing;

import java.io.DataInputStream;

/**
 * An incoming frame with a negative opcode, as NetworkHandler reads it: type is the opcode and
 * input reads only this frame's payload.
 */
public final class Message {
	public byte type;
	public DataInputStream input;

	public Message(Packet packet) {
		this.type = packet.opcode;
		this.input = packet.input;
	}
}
