/*
 * Lazy singleton that serialises outgoing requests. Each method calls beginPacket with its opcode,
 * writes fixed-order fields to packet.output or through the inherited write helpers, then calls
 * endPacket. Field order and widths form the wire format, so the receiver must read them in the
 * same order. Where a method writes to packet.output itself, exceptions are caught and endPacket
 * still runs.
 */
package nothing;

import java.io.IOException;

import nothing.main.GameMidlet;
import nothing.main.MainCanvas;

public final class MessageSender extends PacketWriter {
    private static MessageSender instance;

    /**
     * Created on the first call and reused afterwards.
     */
    public static MessageSender getInstance() {
        if (instance == null) {
            instance = new MessageSender();
        }
        return instance;
    }

    public final void sendCoordinates(int col, int row) {
        // Phase 0 closes any popup before sending; col and row go as one byte each, followed by
        // the cursor position as two shorts.
        if (GameState.phase == 0) {
            MainCanvas.closePopup();
        }
        beginPacket((byte) 50);
        try {
            packet.output.writeByte(col);
            packet.output.writeByte(row);
            packet.output.writeShort(FarmMap.cursorX);
            packet.output.writeShort(FarmMap.cursorY);
        } catch (IOException ex1) {
            ex1.printStackTrace();
        }
        endPacket();
    }

    public final void sendTriple(int a, int b, int c) {
        // Body is two shorts followed by one byte.
        beginPacket((byte) 54);
        try {
            packet.output.writeShort(a);
            packet.output.writeShort(b);
            packet.output.writeByte(c);
        } catch (IOException ex) {}
        endPacket();
    }

    public final void sendText(String text) {
        // Opcode 77 is used while GameMidlet.mode is 10, otherwise 55; the text body is the same
        // either way.
        if (GameMidlet.mode == 10) {
            beginPacket((byte) 77);
        } else {
            beginPacket((byte) 55);
        }
        writeText(text);
        endPacket();
    }

    public final void sendCode(int code) {
        beginPacket((byte) -21);
        writeInt(code);
        endPacket();
    }

    public final void sendFlag(int id, boolean flag) {
        beginPacket((byte) -19);
        try {
            packet.output.writeInt(id);
            packet.output.writeBoolean(flag);
        } catch (IOException ex1) {}
        endPacket();
    }

    public final void sendItemCount(int itemId, int count, int type) {
        // Body is an int id, a short count and a byte type.
        beginPacket((byte) 58);
        try {
            packet.output.writeInt(itemId);
            packet.output.writeShort(count);
            packet.output.writeByte(type);
        } catch (IOException ex2) {}
        endPacket();
    }

    public final void sendIdValue(int id, int value) {
        beginPacket((byte) 59);
        try {
            packet.output.writeInt(id);
            packet.output.writeShort(value);
        } catch (IOException ex1) {}
        endPacket();
    }

    public final void sendId(int id) {
        beginPacket((byte) -22);
        writeInt(id);
        endPacket();
    }

    public final void sendByte(byte value) {
        beginPacket((byte) 60);
        writeByteValue(value);
        endPacket();
    }

    public final void sendShort(short value) {
        beginPacket((byte) -38);
        writeShortValue(value);
        endPacket();
    }

    public final void sendBytes(boolean flag, byte[] data) {
        // Body is the flag, the length as one byte, then each data byte; with a null array the
        // flag is written, the exception is caught, and the packet still ends.
        beginPacket((byte) 84);
        try {
            packet.output.writeBoolean(flag);
            packet.output.writeByte(data.length);
            for (int i = 0; i < data.length; i++) {
                packet.output.writeByte(data[i]);
            }
        } catch (Exception ex1) {}
        endPacket();
    }

    public final void sendRequest() {
        // Opcode only; the packet has no body.
        beginPacket((byte) 85);
        endPacket();
    }

    public final void sendByteInt(int code, int value) {
        // Body is a one-byte code followed by a four-byte value.
        beginPacket((byte) -68);
        try {
            packet.output.writeByte(code);
            packet.output.writeInt(value);
        } catch (Exception ex1) {}
        endPacket();
    }

    public final void sendIntBytes(int id, int subType, int index) {
        // Body is an int followed by two single bytes.
        beginPacket((byte) -77);
        try {
            packet.output.writeInt(id);
            packet.output.writeByte(subType);
            packet.output.writeByte(index);
        } catch (Exception ex1) {}
        endPacket();
    }

    public final void sendIntByteShort(int a, int b, int c) {
        beginPacket((byte) -78);
        try {
            packet.output.writeInt(a);
            packet.output.writeByte(b);
            packet.output.writeShort(c);
        } catch (Exception ex1) {}
        endPacket();
    }

    public final void sendZeroInt(int value) {
        // A constant zero byte comes before the int value.
        beginPacket((byte) 89);
        try {
            packet.output.writeByte(0);
            packet.output.writeInt(value);
        } catch (Exception ex1) {}
        endPacket();
    }
}
