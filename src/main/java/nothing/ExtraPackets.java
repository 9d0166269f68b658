package nothing;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import nothing.main.GameMidlet;
import nothing.main.MainCanvas;

/**
 * Packets 76 (server updates) and 77 (login result). Counts are unsigned bytes, strings UTF.
 *
 * 77 login result: byte ok; ok = 1: int id, UTF name, int money, int gold; ok = 0: UTF reason.
 *
 * 76 update: byte subCode, then
 *  1 radial menu entries:  byte n; n x (UTF text, short icon)
 *  2 option entries:       byte n; n x (UTF text, short icon)
 *  3 chat message:         int channelId (-1 default tab), UTF channelName, UTF text
 *  4 channel opened:       int channelId, UTF channelName, byte n; n x UTF member
 *  5 server menu:          int id, byte subType, byte n; n x (UTF item, short value)
 *  6 balance:              int balance
 *  7 shop list:            byte n; n x (int ownerId, int category, UTF title, int value0, int value1, int amount, short iconId)
 *  8 list:                 UTF title, byte n; n x (int id, UTF name)
 *  9 placement:            byte columns, byte rows, byte pages, byte n; n x (int index, short itemId, byte page, byte column, byte row)
 * 10 item registry:        byte n; n x (int id, int parent, byte category, int menuType, short iconId, int cost0, int cost1, int amount, UTF name)
 * 11 cities:               byte n; n x UTF name (town id = index + 1)
 * 12 notice:               UTF text
 * 13 first-open notice:    (nothing)
 * 14 farmers:              byte n; n x (int id, UTF name)
 */
public final class ExtraPackets {

	public static void handleLoginResult(Packet packet) throws IOException {
		DataInputStream in = packet.input;
		if (in.readByte() == 1) {
			int id = in.readInt();
			Player player = new Player(id, in.readUTF());
			player.setMoney(in.readInt());
			player.stats[1] = in.readInt();
			GameMidlet.player = player;
			GameMidlet.user = player;
			GameMidlet.game = MainScreen.getInstance();
			// A login puts the new player on a freshly loaded town.
			TileMap.mapId = -1;
			World.state = 0;
			MainScreen.getInstance().show();
		} else {
			String reason = in.readUTF();
			Navigator.showLogin();
			MainCanvas.showMessage(reason);
		}
	}

	public static void handleUpdate(Packet packet) throws IOException {
		DataInputStream in = packet.input;
		int n;
		byte subCode = in.readByte();
		switch (subCode) {
		case 1:
		case 2: {
			n = in.readUnsignedByte();
			String[] texts = new String[n];
			short[] icons = new short[n];
			for (int i = 0; i < n; i++) {
				texts[i] = in.readUTF();
				icons[i] = in.readShort();
			}
			if (subCode == 1) {
				Navigator.setMenuEntries(texts, icons);
			} else {
				Navigator.setOptionEntries(texts, icons);
			}
			break;
		}
		case 3: {
			int channelId = in.readInt();
			String channelName = in.readUTF();
			String text = in.readUTF();
			ChatPanel.getInstance().receive(channelId, channelName, text);
			break;
		}
		case 4: {
			int channelId = in.readInt();
			String channelName = in.readUTF();
			n = in.readUnsignedByte();
			Vector members = new Vector();
			for (int i = 0; i < n; i++) {
				members.addElement(in.readUTF());
			}
			ChatPanel.getInstance().openTab(channelId, channelName);
			ChatTab tab = ChatPanel.getInstance().findTabById(channelId);
			tab.members.removeAllElements();
			for (int i = 0; i < members.size(); i++) {
				tab.members.addElement(members.elementAt(i));
			}
			break;
		}
		case 5: {
			int id = in.readInt();
			byte subType = in.readByte();
			n = in.readUnsignedByte();
			String[] items = new String[n];
			short[] values = new short[n];
			for (int i = 0; i < n; i++) {
				items[i] = in.readUTF();
				values[i] = in.readShort();
			}
			MenuOpener.showMenu(id, subType, items, values);
			break;
		}
		case 6:
			Navigator.balance = in.readInt();
			break;
		case 7: {
			n = in.readUnsignedByte();
			ShopItem[] items = new ShopItem[n];
			for (int i = 0; i < n; i++) {
				items[i] = new ShopItem(in.readInt(), in.readInt(), in.readUTF(), in.readInt(), in.readInt(),
						in.readInt(), in.readShort());
			}
			ItemInfo.showShop(items);
			break;
		}
		case 8: {
			String title = in.readUTF();
			n = in.readUnsignedByte();
			ListEntry[] entries = new ListEntry[n];
			for (int i = 0; i < n; i++) {
				entries[i] = new ListEntry(in.readInt(), in.readUTF());
			}
			ListScreen.open(title, entries);
			break;
		}
		case 9: {
			int columns = in.readUnsignedByte();
			int rows = in.readUnsignedByte();
			int pages = in.readUnsignedByte();
			Placement.getInstance().open(columns, rows, pages);
			n = in.readUnsignedByte();
			for (int i = 0; i < n; i++) {
				Placement.getInstance().addUnit(in.readInt(), in.readShort(), in.readUnsignedByte(),
						in.readUnsignedByte(), in.readUnsignedByte());
			}
			break;
		}
		case 10: {
			n = in.readUnsignedByte();
			RegistryEntry[] entries = new RegistryEntry[n];
			for (int i = 0; i < n; i++) {
				entries[i] = new RegistryEntry(in.readInt(), in.readInt(), in.readByte(), in.readInt(), in.readShort(),
						in.readInt(), in.readInt(), in.readInt(), in.readUTF());
			}
			ItemRegistry.load(entries);
			break;
		}
		case 11: {
			n = in.readUnsignedByte();
			String[] cities = new String[n];
			for (int i = 0; i < n; i++) {
				cities[i] = in.readUTF();
			}
			CitySelector.cities = cities;
			break;
		}
		case 12:
			MainCanvas.showMessage(in.readUTF());
			break;
		case 13:
			Navigator.opener.open();
			break;
		case 14:
			n = in.readUnsignedByte();
			for (int i = 0; i < n; i++) {
				Farmers.add(in.readInt(), in.readUTF());
			}
			break;
		default:
			break;
		}
	}
}
