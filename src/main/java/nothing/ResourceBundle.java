/*
 * Reads a packed archive of named entries. The constructor parses a header holding a count and,
 * for each entry, an encrypted name and a length, then reads all entry data into one buffer and
 * decrypts it. Offsets are running sums of the lengths, so the entries lie back to back in data.
 * Callers use the static init, loadImage and dispose around a shared instance; lookups match exact
 * names in a linear scan and return null when absent.
 */
package nothing;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ResourceBundle {
    static ResourceBundle instance;
    private DataInputStream stream;
    private String[] names;
    private int[] offsets;
    private int[] lengths;
    private byte[] data;
    private String path;
    private int count;
    /**
     * Header size in bytes: 1 for the count, plus nameLength + 3 for each entry (its length byte
     * and two-byte size).
     */
    private int size;
    // XOR key for the resource archive
    private byte[] key;
    private int keyLength;

    public ResourceBundle() {
        this.key = new byte[]{'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R'};
        this.keyLength = key.length;
    }

    public static void dispose() {
        // Requires init to have run; the stream was already closed at the end of construction, so
        // this mainly drops the instance for collection.
        instance.close();
        instance = null;
        System.gc();
    }

    public ResourceBundle(String path) {
        key = new byte[]{'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R'};
        keyLength = key.length;

        int totalLength = 0;
        int offset = 0;
        this.path = path;
        size = 0;

        ResourceBundle bundle = this;
        stream = new DataInputStream(bundle.getClass().getResourceAsStream(bundle.path));

        try {
            count = stream.readUnsignedByte();
            size++;
            names = new String[count];
            offsets = new int[count];
            lengths = new int[count];

            for (int i = 0; i < count; i++) {
                // Name lengths are signed bytes; entry lengths are unsigned shorts, up to 65535
                // bytes each.
                byte nameLength = stream.readByte();
                byte[] nameBytes = new byte[nameLength];
                stream.read(nameBytes);
                decrypt(nameBytes);
                names[i] = new String(nameBytes);
                // e.g. lengths 100 and 40 give offsets 0 and 100, and a data buffer of 140 bytes.
                offsets[i] = offset;
                int unsignedShort = stream.readUnsignedShort();
                lengths[i] = unsignedShort;
                offset += lengths[i];
                totalLength += lengths[i];
                this.size += nameLength + 3;
            }
            data = new byte[totalLength];
            stream.readFully(data);
            // The key restarts at data[0], separately from each name, which also restarts at its
            // own first byte.
            decrypt(data);
        } catch (IOException ex) {
            // On a read error the trace is printed and the fields keep whatever was set so far.
            ex.printStackTrace();
        }
        close();
    }

    public static Image loadImage(String name) {
        // Appends .png, so callers pass bare names.
        return instance.findImage(new StringBuffer(String.valueOf(name)).append(".png").toString());
    }


    public static void init(String path) {
        instance = new ResourceBundle(new StringBuffer(String.valueOf(Texts.resourcePath())).append(path).toString());
    }


    private void decrypt(byte[] data) {
        int length = data.length;
        for (int i = 0; i < length; i++) {
            // Repeating XOR: byte i uses key[i % keyLength], so with the 11-byte key, byte 13 uses
            // key[2]; applying it twice gives back the input.
            data[i] ^= key[i % keyLength];
        }
    }

    private void close() {
        try {
            if (stream == null) {
                return;
            }
            stream.close();
        } catch (IOException ex) {
        }
    }

    private Image findImage(String string) {
        for (int i = 0; i < count; i++) {
            if (names[i].compareTo(string) == 0) {
                return Image.createImage(data, offsets[i], lengths[i]);
            }
        }
        return null;
    }

    public final byte[] getBytes(String string) {
        for (int i = 0; i < count; i++) {
            if (names[i].compareTo(string) == 0) {
                byte[] data = new byte[lengths[i]];
                // Returns a copy, so callers can change it without touching the bundle's data.
                System.arraycopy(this.data, offsets[i], data, 0, lengths[i]);
                return data;
            }
        }
        return null;
    }
}
