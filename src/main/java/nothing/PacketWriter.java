package nothing;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Builds one outgoing packet at a time: beginPacket starts it, the fields go to packet.output,
 * endPacket frames it (opcode, unsigned short length, payload) and sends it through the
 * Connection.
 */
public class PacketWriter {
	protected Packet packet;
	private ByteArrayOutputStream payload;

	public void beginPacket(byte opcode) {
		payload = new ByteArrayOutputStream();
		packet = new Packet(opcode, payload);
	}

	public void endPacket() {
		if (packet == null) {
			return;
		}
		byte opcode = packet.opcode;
		byte[] data = payload.toByteArray();
		packet = null;
		payload = null;
		Connection.getInstance().send(opcode, data);
	}

	public void writeText(String text) {
		try {
			packet.output.writeUTF(text == null ? "" : text);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void writeInt(int value) {
		try {
			packet.output.writeInt(value);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void writeByteValue(byte value) {
		try {
			packet.output.writeByte(value);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void writeShortValue(short value) {
		try {
			packet.output.writeShort(value);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
