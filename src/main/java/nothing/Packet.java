package nothing;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;

/**
 * One frame of the protocol: an opcode and its payload. An incoming packet reads only its own
 * payload, so available() counts the bytes left in this packet. An outgoing packet writes its
 * payload into output; PacketWriter frames and sends it.
 */
public final class Packet {
	public byte opcode;
	public DataInputStream input;
	public DataOutputStream output;

	/** An incoming packet over its payload. */
	public Packet(byte opcode, byte[] payload) {
		this.opcode = opcode;
		this.input = new DataInputStream(new ByteArrayInputStream(payload));
	}

	/** An outgoing packet whose payload goes to the given stream. */
	public Packet(byte opcode, OutputStream payload) {
		this.opcode = opcode;
		this.output = new DataOutputStream(payload);
	}
}
