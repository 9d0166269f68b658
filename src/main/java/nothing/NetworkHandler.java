/*
 * Receives server messages once register has installed the single instance as the connection's
 * handler, and dispatches them by type to MapUpdater. Most map messages hand over the remaining
 * payload bytes unchanged, while the point and tree messages are first parsed field by field. An
 * exception while reading is printed and the rest of that message is skipped; types without a case
 * are ignored.
 */
package nothing;

import java.util.Vector;

public final class NetworkHandler extends PacketWriter implements MessageHandler {
    private static NetworkHandler instance = new NetworkHandler();

    public static void register() {
        Connection.getInstance().handler = instance;
    }

     public final void handle(Message ev) {
    try {
      switch (ev.type) {
      // Points first, then a rectangle and the road tile, then a second point list appended to the
      // same vector. applyPoints receives both lists joined, with no boundary marker.
      case -11:
        Vector points = new Vector();
        // The count is a signed byte, so a wire value above 127 reads as negative and the loop
        // adds no points.
        int len = ev.input.readByte();
        for (int i = 0; i < len; i++) {
          MapPoint ptr = new MapPoint();
          ptr.x = ev.input.readShort();
          ptr.y = ev.input.readShort();
          points.addElement(ptr);
        }
        short x1 = ev.input.readShort();
        short y1 = ev.input.readShort();
        short x2 = ev.input.readShort();
        short y2 = ev.input.readShort();
        short tile = ev.input.readShort();
        int secondCount = ev.input.readByte();
        for (int i = 0; i < secondCount; i++) {
          MapPoint ptr = new MapPoint();
          ptr.x = ev.input.readShort();
          ptr.y = ev.input.readShort();
          points.addElement(ptr);
        }
        // trailing int is read and ignored
        ev.input.readInt();
        MapUpdater.applyPoints(points, x1, y1, x2, y2, tile);
        break;
      case -16:
        // The buffer is sized by available() and the payload is passed raw to MapUpdater; the next
        // four cases follow the same pattern.
        byte[] map = new byte[ev.input.available()];
        ev.input.read(map);
        MapUpdater.applyMap(map);
        break;
      case -15:
        byte[] effects = new byte[ev.input.available()];
        ev.input.read(effects);
        MapUpdater.applyEffects(effects);
        break;
      case -37:
        byte[] statuses = new byte[ev.input.available()];
        ev.input.read(statuses);
        MapUpdater.applyStatuses(statuses);
        break;
      case -40:
        byte[] items = new byte[ev.input.available()];
        ev.input.read(items);
        MapUpdater.applyItems(items);
        break;
      case -41:
        byte[] blocked = new byte[ev.input.available()];
        ev.input.read(blocked);
        MapUpdater.applyBlocked(blocked);
        break;
      case -14:
        MapPoint tree = new MapPoint();
        tree.x = ev.input.readShort();
        tree.y = ev.input.readShort();
        // The count is unsigned, so a tree can carry up to 65535 values; the trailing short is
        // optional, and extra stays -1 when fewer than two bytes remain.
        int count = ev.input.readUnsignedShort();
        tree.values = new byte[count];
        for (int i = 0; i < count; i++) {
          tree.values[i] = ev.input.readByte();
        }
        tree.extra = -1;
        if (ev.input.available() >= 2) {
          tree.extra = ev.input.readShort();
        }
        MapUpdater.addTree(tree);
        break;


      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
