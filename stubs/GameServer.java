/*
 * GameServer: a plain stand-in for the game's server, for running and testing the client on this
 * machine. It is not the game's server and knows nothing of it beyond the protocol the client's
 * code reads and writes.
 *
 * Run: java stubs/GameServer.java PORT      (binds every local address on PORT)
 *
 * It keeps a small world in memory: players (a name logs in with the password it first used),
 * one farm per player (plots, seeds, animals of categories 1-4, items, money), a neighbour with a
 * farm of its own, the town (placed units, trees, blocked cells) and a chat channel. Each request
 * is answered from that state and the request's own values with the packets the client reads
 * (MessageDispatcher, NetworkHandler, ExtraPackets). While a player looks at a farm, the plots
 * and animals that changed as time passed are pushed (78, 79) every few seconds (animals: only those
 * the client took when it entered the farm). Every request and every answer is logged to stdout.
 *
 * Frames both ways: opcode (signed byte), payload length (unsigned short), payload.
 * Definitions (ids, times, prices) are the client's nothing.GameData table.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GameServer {

	// ---- definitions (as nothing.GameData) ----
	/** Crops: id, growTime (min), ripeTime (min), value, price (money), price (gold). */
	static final int[][] CROPS = { { 1, 2, 30, 8, 5, 0 }, { 2, 3, 30, 12, 8, 0 }, { 3, 5, 60, 20, 12, 0 },
			{ 4, 8, 60, 30, 20, 0 }, { 5, 10, 120, 45, 0, 2 }, { 6, 15, 120, 70, 40, 3 } };
	/** Types: id, category, iconId, value, price (money), price (gold), cycle (min). */
	static final int[][] TYPES = { { 50, 0, 500, 5, 0, 0, 0 }, { 51, 0, 510, 20, 0, 0, 0 },
			{ 60, 1, 600, 15, 50, 0, 3 }, { 61, 1, 610, 20, 80, 0, 4 }, { 62, 2, 620, 40, 200, 2, 6 },
			{ 63, 2, 630, 35, 150, 1, 5 }, { 64, 3, 640, 0, 100, 0, 0 }, { 65, 4, 650, 25, 60, 0, 4 },
			{ 66, 4, 660, 30, 0, 1, 5 } };
	/** Items: id, kind, targetType, iconId, price (money), price (gold), for sale. */
	static final int[][] ITEMS = { { 100, 1, 0, 100, 0, 0, 0 }, { 111, 2, 0, 111, 10, 0, 1 },
			{ 112, 3, 0, 112, 15, 0, 1 }, { 113, 7, 0, 113, 0, 1, 1 }, { 114, 4, 100, 114, 8, 0, 1 },
			{ 115, 4, 4, 115, 8, 0, 1 }, { 116, 4, 101, 116, 0, 1, 1 }, { 117, 5, 1, 117, 30, 0, 1 },
			{ 118, 5, 4, 118, 40, 0, 1 } };
	/** Pack entries (ItemRegistry): id (slot group), iconId, price (money), price (gold), name. */
	static final Object[][] PACK = { { 10, 700, 20, 0, "M\u0169 r\u01a1m" }, { 20, 701, 35, 0, "\u00c1o n\u00f4ng d\u00e2n" },
			{ 10, 705, 0, 2, "N\u00f3n l\u00e1" }, { 20, 706, 0, 3, "\u00c1o m\u01b0a" },
			{ 30, 702, 0, 2, "Gi\u00e0y v\u00e0ng" }, { 40, 703, 50, 0, "Gi\u1ecf tre" }, { 50, 704, 0, 3, "B\u00f9a may m\u1eafn" } };
	static final String[] CITIES = { "H\u00e0 N\u1ed9i", "\u0110\u00e0 N\u1eb5ng", "S\u00e0i G\u00f2n" };

	static final int MAX_PLOTS = 48;
	/** The town map (the client's map 23) and the farm template map. */
	static final int TOWN_MAP = 23, FARM_MAP = 25;
	static final int TOWN_W = 30, TOWN_H = 24;
	static final int TREE_KIND = 850;
	static final int OBJECT_MENU = 100;
	/** Building lots: the town is 10 x 8 lots of 3 x 3 cells; a unit stands on its lot's centre cell. */
	static final int LOT = 3, LOTS_X = TOWN_W / LOT, LOTS_Y = TOWN_H / LOT, PAGES = 1;

	static int[] row(int[][] table, int id) {
		for (int[] r : table) {
			if (r[0] == id) {
				return r;
			}
		}
		return null;
	}

	static int[] crop(int id) {
		return row(CROPS, id);
	}

	static int[] type(int id) {
		return row(TYPES, id);
	}

	static int[] item(int id) {
		return row(ITEMS, id);
	}

	/** The client buys by slot group and currency (1 money, 2 gold): a group's entries are priced in different ones. */
	static Object[] pack(int id, int mode) {
		Object[] found = null;
		for (Object[] p : PACK) {
			if ((Integer) p[0] == id && (found == null || (Integer) p[mode == 2 ? 3 : 2] > 0)) {
				found = p;
			}
		}
		return found;
	}

	static long now() {
		return System.currentTimeMillis();
	}

	static int minutesSince(long t) {
		return (int) ((now() - t) / 60000L);
	}

	// ---- the world ----
	static class Plot {
		int crop = -1;
		long plantedAt, wateredAt, weededAt, sprayedAt;
		int bonusMinutes;
		boolean harvested;
		List<Integer> helpedBy = new ArrayList<>();

		int growth() {
			return crop == -1 ? 0 : minutesSince(plantedAt) + bonusMinutes;
		}

		boolean dry() {
			return crop != -1 && minutesSince(wateredAt) >= 3;
		}

		boolean weedy() {
			return crop != -1 && minutesSince(weededAt) >= 4;
		}

		boolean infested() {
			return crop != -1 && minutesSince(sprayedAt) >= 6;
		}

		int health() {
			return 100 - (dry() ? 20 : 0) - (weedy() ? 20 : 0) - (infested() ? 30 : 0);
		}

		/** 0 to 4 growing, 5 ripe, 6 withered or harvested (as the client's refreshPlot). */
		int stage() {
			if (crop == -1) {
				return 0;
			}
			int[] c = crop(crop);
			int g = growth();
			if (harvested || g - c[1] > c[2]) {
				return 6;
			}
			return Math.min(5, g * 5 / c[1]);
		}

		String state() {
			return crop + "/" + growth() + "/" + health() + "/" + stage() + dry() + weedy() + infested();
		}
	}

	static class Animal {
		int type;
		long collectedAt, fedAt;
		int care;

		int cycle() {
			return type(type)[6];
		}

		int progress() {
			return cycle() == 0 ? 0 : Math.min(cycle() * 60, (int) ((now() - collectedAt) / 1000L));
		}

		boolean ready() {
			return cycle() > 0 && progress() >= cycle() * 60;
		}

		boolean hungry() {
			return minutesSince(fedAt) >= 5;
		}

		boolean thirsty() {
			return minutesSince(fedAt) >= 8;
		}

		int health() {
			return Math.max(0, Math.min(100, 80 + care - (hungry() ? 20 : 0) - (thirsty() ? 20 : 0)));
		}

		int stage() {
			int c = cycle() * 60 / 3;
			return type(type)[1] == 3 || c == 0 ? 0 : Math.min(2, progress() / c);
		}

		String state() {
			// Progress counts in half minutes here, so a push goes out at most every 30 s.
			return type + "/" + progress() / 30 + "/" + health() + "/" + stage() + ready() + hungry() + thirsty();
		}
	}

	static class Account {
		int id;
		String name, password;
		int money = 200, gold = 5, level = 1, grade;
		/** seeds, stock (crop and product ids below 100), items (ids 111 and up): id -> count */
		Map<Integer, Integer> seeds = new LinkedHashMap<>(), stock = new LinkedHashMap<>(), items = new LinkedHashMap<>();
		/** pack entries: iconId -> count */
		Map<Integer, Integer> pack = new LinkedHashMap<>();
		List<Plot> plots = new ArrayList<>();
		/** Animal slots; the index is the animal's id on the client; null is an empty slot. */
		List<Animal> animals = new ArrayList<>();
		List<Integer> friends = new ArrayList<>();
		Client client;
	}

	static class Unit {
		int index, itemId, page, column, row;

		int cellX() {
			return column * LOT + 1;
		}

		int cellY() {
			return row * LOT + 1;
		}

		Unit(int index, int itemId, int page, int column, int row) {
			this.index = index;
			this.itemId = itemId;
			this.page = page;
			this.column = column;
			this.row = row;
		}
	}

	static final Object LOCK = new Object();
	static final List<Account> accounts = new ArrayList<>();
	static final List<Unit> units = new ArrayList<>();
	static final List<int[]> trees = new ArrayList<>();
	/** Town cells changed by the players: road cells (tile ROAD) and flower beds (tile FLOWER). */
	static final List<int[]> roads = new ArrayList<>();
	static final List<int[]> flowers = new ArrayList<>();
	static final int ROAD = 2, FLOWER = 7, ROAD_PRICE = 20, FLOWER_PRICE = 10;
	/** The chat channel every player joins at login. */
	static final int CHANNEL = 1;
	static final String CHANNEL_NAME = "K\u00eanh chung";
	static final List<Account> members = new ArrayList<>();
	static int nextId = 1001;
	static int nextUnit = 1;

	static Account find(int id) {
		for (Account a : accounts) {
			if (a.id == id) {
				return a;
			}
		}
		return null;
	}

	static Account find(String name) {
		for (Account a : accounts) {
			if (a.name.equals(name)) {
				return a;
			}
		}
		return null;
	}

	static Account newAccount(String name, String password) {
		Account a = new Account();
		a.id = nextId++;
		a.name = name;
		a.password = password;
		long t = now();
		for (int i = 0; i < 6; i++) {
			Plot p = new Plot();
			p.plantedAt = p.wateredAt = p.weededAt = p.sprayedAt = t;
			a.plots.add(p);
		}
		a.seeds.put(1, 5);
		a.seeds.put(2, 3);
		a.items.put(111, 2);
		a.items.put(112, 2);
		a.items.put(114, 3);
		a.items.put(117, 1);
		Animal chicken = new Animal();
		chicken.type = 60;
		chicken.collectedAt = chicken.fedAt = t;
		a.animals.add(chicken);
		for (Object[] p : PACK) {
			a.pack.put((Integer) p[1], 0);
		}
		for (Account o : accounts) {
			if (o.id != a.id) {
				a.friends.add(o.id);
			}
		}
		accounts.add(a);
		return a;
	}

	/** The neighbour: a farm that was planted a while ago, with animals, that nobody logs in to. */
	static void makeWorld() {
		Account n = newAccount("H\u00e0ng X\u00f3m", Long.toHexString(Double.doubleToLongBits(Math.random())));
		long t = now();
		int[] planted = { 1, 2, 3, 1, -1, 4 };
		for (int i = 0; i < n.plots.size(); i++) {
			Plot p = n.plots.get(i);
			p.crop = planted[i];
			if (p.crop != -1) {
				p.plantedAt = t - 60000L * crop(p.crop)[1];
			}
		}
		Animal cow = new Animal();
		cow.type = 62;
		cow.collectedAt = t - 6 * 60000L;
		cow.fedAt = t;
		n.animals.add(cow);
		Animal pig = new Animal();
		pig.type = 65;
		pig.collectedAt = pig.fedAt = t;
		n.animals.add(pig);
		n.money = 500;
		units.add(new Unit(nextUnit++, 801, 0, 2, 2));
		units.add(new Unit(nextUnit++, 802, 0, 7, 2));
		// Kind 846 shows the player's balance (IconSprite); it stands by the start, on the square.
		units.add(new Unit(nextUnit++, 846, 0, 5, 3));
		trees.add(new int[] { 24, 21 });
		trees.add(new int[] { 4, 13 });
		trees.add(new int[] { 26, 1 });
	}

	// ---- packets ----
	static final class Out extends ByteArrayOutputStream {
		final byte opcode;
		final StringBuilder log = new StringBuilder();

		Out(int opcode) {
			this.opcode = (byte) opcode;
		}

		Out put(int v, int bytes, Object shown) {
			for (int k = bytes - 1; k >= 0; k--) {
				write(v >> (8 * k));
			}
			log.append(' ').append(shown);
			return this;
		}

		Out b(int v) {
			return put(v, 1, v);
		}

		Out s(int v) {
			return put(v, 2, v);
		}

		Out i(int v) {
			return put(v, 4, v);
		}

		Out z(boolean v) {
			return put(v ? 1 : 0, 1, v);
		}

		Out u(String v) {
			byte[] t = v.getBytes(java.nio.charset.StandardCharsets.UTF_8);
			put(t.length, 2, "\"" + v + "\"");
			write(t, 0, t.length);
			return this;
		}
	}

	static void log(String s) {
		System.out.println(new java.text.SimpleDateFormat("HH:mm:ss").format(new java.util.Date()) + " " + s);
		System.out.flush();
	}

	static class Client implements Runnable {
		final Socket socket;
		final DataOutputStream out;
		final String tag;
		Account account;
		/** The farm this client looks at (0 none), and what it was last sent of it. */
		int viewing;
		Map<Integer, String> sentPlots = new LinkedHashMap<>(), sentAnimals = new LinkedHashMap<>();
		int mapId;
		/** A farm visit from the town: the client's next op 50 for the farm map enters it. */
		boolean entering;

		Client(Socket socket) throws IOException {
			this.socket = socket;
			this.out = new DataOutputStream(socket.getOutputStream());
			this.tag = socket.getRemoteSocketAddress().toString();
		}

		void send(Out o) {
			byte[] payload = o.toByteArray();
			synchronized (out) {
				try {
					out.writeByte(o.opcode);
					out.writeShort(payload.length);
					out.write(payload);
					out.flush();
				} catch (IOException e) {
					log(who() + " send failed: " + e.getMessage());
					return;
				}
			}
			log(who() + " <- " + o.opcode + ":" + o.log);
		}

		/** 75: the balances as they are, with a message. */
		void note(String text) {
			send(new Out(75).i(account.money).i(account.gold).u(text));
		}

		/** 76/12: a message for the player. */
		void notice(String text) {
			send(new Out(76).b(12).u(text));
		}

		String who() {
			return account == null ? tag : account.name + "#" + account.id;
		}

		public void run() {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				while (true) {
					byte op = in.readByte();
					int len = in.readUnsignedShort();
					byte[] payload = new byte[len];
					in.readFully(payload);
					DataInputStream p = new DataInputStream(new java.io.ByteArrayInputStream(payload));
					synchronized (LOCK) {
						try {
							handle(op, p, len);
						} catch (IOException e) {
							log(who() + " request " + op + " too short (" + len + " bytes): dropped");
						} catch (RuntimeException e) {
							log(who() + " request " + op + " failed: " + e);
						}
					}
				}
			} catch (EOFException e) {
				log(who() + " disconnected");
			} catch (IOException e) {
				log(who() + " connection error: " + e.getMessage());
			} finally {
				synchronized (LOCK) {
					if (account != null && account.client == this) {
						account.client = null;
					}
				}
				try {
					socket.close();
				} catch (IOException e) {
				}
			}
		}

		void logRequest(String what) {
			log(who() + " -> " + what);
		}

		/** op, name, fields (b byte, s short, i int, u UTF) of each request the stand-in answers. */
		static final Object[][] REQUESTS = { { 1, "login", "uu" }, { 2, "channel message", "iu" },
				{ 3, "channel message with members", "iu" }, { 55, "chat", "u" }, { 77, "chat", "u" },
				{ 50, "coordinates", "bbss" }, { 10, "visit farm", "i" }, { 11, "interact", "ii" }, { 12, "plant", "ibs" },
				{ 13, "use item", "iis" }, { 14, "buy land", "i" }, { 15, "harvest", "ib" }, { 16, "visit shop", "ib" },
				{ 17, "collect", "ii" }, { 20, "buy item", "sb" }, { 21, "stock", "sbb" }, { 30, "remove unit", "is" },
				{ 31, "remove entry", "i" }, { 32, "move unit", "bssssi" }, { -68, "request", "bi" },
				{ -77, "menu choice", "ibb" }, { 85, "confirm", "" }, { 89, "object", "bi" } };

		void handle(byte op, DataInputStream in, int len) throws IOException {
			Object[] r = null;
			for (Object[] x : REQUESTS) {
				if ((Integer) x[0] == op) {
					r = x;
				}
			}
			if (r == null || account == null && op != 1) {
				logRequest(op + " (" + len + " bytes): ignored" + (r == null ? "" : " before login"));
				return;
			}
			String f = (String) r[2];
			Object[] a = new Object[f.length()];
			int[] n = new int[f.length()];
			StringBuilder shown = new StringBuilder(op + " " + r[1] + ":");
			for (int k = 0; k < a.length; k++) {
				char c = f.charAt(k);
				a[k] = c == 'u' ? in.readUTF() : c == 'i' ? in.readInt() : c == 's' ? (int) in.readShort() : (int) in.readByte();
				n[k] = a[k] instanceof Integer ? (Integer) a[k] : 0;
				if (op != 1 || k == 0) {
					shown.append(' ').append(a[k]);
				}
			}
			logRequest(shown.toString());
			switch (op) {
			case 1:
				login((String) a[0], (String) a[1]);
				return;
			case 2:
			case 3:
				channelMessage(n[0], (String) a[1]);
				return;
			case 55:
			case 77:
				for (Account x : accounts) {
					if (x.client != null) {
						x.client.send(new Out(76).b(3).i(-1).u("").u(account.name + ": " + a[0]));
					}
				}
				return;
			case 50:
				// Op 50 for the farm map enters the farm after a visit from the town and leaves it
				// otherwise (FarmScreen.resetFarm). 51 names the world: 1 the farm, 0 the town,
				// which then follows as this server holds it. No other actors to place.
				boolean leaving = n[0] == TOWN_MAP || !entering && mapId == FARM_MAP;
				mapId = entering && n[0] == FARM_MAP ? FARM_MAP : TOWN_MAP;
				entering = false;
				send(new Out(51).b(0).i(mapId == TOWN_MAP ? 0 : 1).i(n[1]));
				if (leaving) {
					viewing = 0;
					sendTown();
				}
				return;
			case 10:
				visitFarm(n[0]);
				return;
			case 11:
				interact(n[0], n[1]);
				return;
			case 12:
				plant(n[0], n[1], n[2]);
				return;
			case 13:
				useItem(n[0], n[1], n[2]);
				return;
			case 14:
				buyLand(n[0]);
				return;
			case 15:
				harvest(n[0], n[1]);
				return;
			case 16:
				sellAll(n[1]);
				return;
			case 17:
				collect(n[0], n[1]);
				return;
			case 20:
				buyItem(n[0], n[1]);
				return;
			case 21:
				if (n[1] > 0) {
					buy(n[0], n[1], n[2]);
				} else if (n[1] < 0) {
					sell(n[0]);
				}
				return;
			case 30:
				removeUnit(n[0]);
				return;
			case 31:
				account.friends.remove(Integer.valueOf(n[0]));
				sendFriends();
				return;
			case 32:
				moveUnit(n[5], n[0], n[1], n[2]);
				return;
			case -68:
				request(n[0], n[1]);
				return;
			case -77:
				choice(n[0], n[1], n[2]);
				return;
			case 85:
				account.gold += 1;
				note("Qu\u00e0 s\u1ef1 ki\u1ec7n: +1 v\u00e0ng");
				return;
			default:
				// 89: object menus get ids from OBJECT_MENU on, apart from the radial menus' ids.
				send(new Out(76).b(5).i(OBJECT_MENU + n[1]).b(1).b(2).u("Xem").s(0).u("Mua v\u00e9 (10 xu)").s(1));
			}
		}

		// ---- login, town, chat ----
		void login(String name, String password) {
			if (name.length() == 0 || password.length() == 0) {
				send(new Out(77).b(0).u("T\u00ean v\u00e0 m\u1eadt kh\u1ea9u kh\u00f4ng \u0111\u01b0\u1ee3c tr\u1ed1ng"));
				return;
			}
			Account a = find(name);
			if (a == null) {
				a = newAccount(name, password);
				for (Account o : accounts) {
					if (o != a && !o.friends.contains(a.id)) {
						o.friends.add(a.id);
					}
				}
			} else if (!a.password.equals(password)) {
				send(new Out(77).b(0).u("Sai m\u1eadt kh\u1ea9u"));
				return;
			}
			if (a.client != null && a.client != this) {
				a.client.account = null;
			}
			a.client = this;
			account = a;
			mapId = TOWN_MAP;
			send(new Out(77).b(1).i(a.id).u(a.name).i(a.money).i(a.gold));
			send(new Out(76).b(1).b(2).u("B\u1ea1n b\u00e8").s(3).u("S\u1ef1 ki\u1ec7n").s(4));
			send(new Out(76).b(2).b(1).u("Th\u00f4ng tin m\u00e1y ch\u1ee7").s(5));
			send(new Out(76).b(6).i(a.gold));
			Out cities = new Out(76).b(11).b(CITIES.length);
			for (String c : CITIES) {
				cities.u(c);
			}
			send(cities);
			// Every connected player learns of every owner, so a farm reached from any list is known.
			for (Account x : accounts) {
				if (x.client != null && x.client.account == x) {
					x.client.sendFarmers();
				}
			}
			sendPack();
			sendTown();
			if (!members.contains(a)) {
				members.add(a);
			}
			for (Account m : members) {
				if (m.client != null) {
					Out o = new Out(76).b(4).i(CHANNEL).u(CHANNEL_NAME).b(members.size());
					for (Account x : members) {
						o.u(x.name);
					}
					m.client.send(o);
				}
			}
		}

		void sendFarmers() {
			Out o = new Out(76).b(14).b(accounts.size());
			for (Account x : accounts) {
				o.i(x.id).u(x.name);
			}
			send(o);
		}

		void sendPack() {
			Out o = new Out(76).b(10).b(PACK.length);
			for (Object[] p : PACK) {
				int id = (Integer) p[0];
				o.i(id).i(-1).b(0).i(1).s((Integer) p[1]).i((Integer) p[2]).i((Integer) p[3]).i(account.pack.get(p[1])).u((String) p[4]);
			}
			send(o);
		}

		/**
		 * The town as this server holds it: blocked cells, units, trees, roads, flower beds and who
		 * is online.
		 */
		void sendTown() {
			Out items = new Out(-40);
			Out blocked = new Out(-41);
			for (Unit u : units) {
				items.s(u.itemId).s(u.cellX()).s(u.cellY());
				blocked.s(u.cellX()).s(u.cellY()).b(1);
			}
			send(items);
			send(blocked);
			for (int[] t : trees) {
				send(new Out(-14).s(t[0]).s(t[1]).s(2).b(1).b(0).s(TREE_KIND));
			}
			if (!roads.isEmpty()) {
				send(road(roads));
			}
			if (!flowers.isEmpty()) {
				Out o = new Out(-16);
				for (int[] f : flowers) {
					o.s(f[0]).s(f[1]).s(FLOWER);
				}
				send(o);
			}
			Out statuses = new Out(-37);
			for (Account x : accounts) {
				statuses.i(x.id).b(x.client != null ? 0 : 1);
			}
			send(statuses);
		}

		/** -11: the road cells (in two lists as the message has them), their bounds, the road tile. */
		Out road(List<int[]> cells) {
			int half = cells.size() / 2;
			int x1 = TOWN_W, y1 = TOWN_H, x2 = 0, y2 = 0;
			for (int[] c : cells) {
				x1 = Math.min(x1, c[0]);
				y1 = Math.min(y1, c[1]);
				x2 = Math.max(x2, c[0]);
				y2 = Math.max(y2, c[1]);
			}
			Out o = new Out(-11).b(half);
			for (int i = 0; i < half; i++) {
				o.s(cells.get(i)[0]).s(cells.get(i)[1]);
			}
			o.s(x1).s(y1).s(x2).s(y2).s(ROAD).b(cells.size() - half);
			for (int i = half; i < cells.size(); i++) {
				o.s(cells.get(i)[0]).s(cells.get(i)[1]);
			}
			return o.i(0);
		}

		/** Expand menu: a road along the bottom row of the town, or a bed of flowers by the west houses. */
		void build(boolean isRoad) {
			int price = isRoad ? ROAD_PRICE : FLOWER_PRICE;
			List<int[]> done = isRoad ? roads : flowers;
			int[] next = isRoad ? new int[] { 1 + roads.size() * 4, TOWN_H - 2 } : new int[] { 1 + flowers.size(), 7 };
			if (next[0] + (isRoad ? 3 : 0) >= TOWN_W - 1 || next[0] == 14 && !isRoad) {
				notice("Kh\u00f4ng c\u00f2n ch\u1ed7 \u0111\u1ec3 l\u00e0m");
				return;
			}
			if (account.money < price) {
				note("C\u1ea7n " + price + " xu");
				return;
			}
			account.money -= price;
			List<int[]> added = new ArrayList<>();
			for (int i = 0; i < (isRoad ? 4 : 1); i++) {
				added.add(new int[] { next[0] + i, next[1] });
			}
			done.addAll(added);
			for (Account a : accounts) {
				if (a.client != null && a.client.mapId == TOWN_MAP) {
					if (isRoad) {
						a.client.send(road(added));
					} else {
						a.client.send(new Out(-16).s(next[0]).s(next[1]).s(FLOWER));
					}
					a.client.send(new Out(-15).s(0).s(next[0]).s(next[1]).s(-price));
				}
			}
			note((isRoad ? "\u0110\u00e3 l\u00e0m \u0111\u01b0\u1eddng" : "\u0110\u00e3 tr\u1ed3ng hoa") + " (-" + price + " xu)");
		}

		void channelMessage(int ch, String text) {
			if (ch == CHANNEL) {
				for (Account m : members) {
					if (m != account && m.client != null) {
						m.client.send(new Out(76).b(3).i(CHANNEL).u(CHANNEL_NAME).u(account.name + ": " + text));
					}
				}
				return;
			}
			notice("K\u00eanh " + ch + " kh\u00f4ng t\u1ed3n t\u1ea1i");
		}

		void sendFriends() {
			Out o = new Out(76).b(8).u("B\u1ea1n b\u00e8").b(account.friends.size());
			for (int id : account.friends) {
				o.i(id).u(find(id).name);
			}
			send(o);
		}

		/** -68: 1 change city, 2 radial menu item, 3 menu entry, 4 option entry. */
		void request(int sub, int value) {
			switch (sub) {
			case 1:
				if (value < 1 || value > CITIES.length) {
					notice("Kh\u00f4ng c\u00f3 th\u00e0nh ph\u1ed1 " + value);
					return;
				}
				notice("\u0110\u00e3 chuy\u1ec3n \u0111\u1ebfn " + CITIES[value - 1]);
				return;
			case 2:
				if (value == 1) {
					Out o = new Out(76).b(7).b(accounts.size() - 1);
					for (Account x : accounts) {
						if (x != account) {
							o.i(x.id).i(10).u("C\u1eeda h\u00e0ng " + x.name).i(x.money).i(x.gold).i(x.plots.size()).s(700);
						}
					}
					send(o);
				} else if (value == 5) {
					sendPlacement();
				} else {
					String[][] options = { null, null, { "Mua 6 \u00f4 \u0111\u1ea5t", "L\u00e0m \u0111\u01b0\u1eddng (20 xu)", "Tr\u1ed3ng hoa (10 xu)" }, null,
							{ "Thu ho\u1ea1ch 5 l\u1ea7n", "Cho \u0103n 3 l\u1ea7n" }, null, { "+50 xu", "+1 v\u00e0ng" } };
					if (value < 0 || value >= options.length || options[value] == null) {
						notice("Ch\u1ee9c n\u0103ng " + value + " ch\u01b0a c\u00f3");
						return;
					}
					Out o = new Out(76).b(5).i(value).b(0).b(options[value].length);
					for (int i = 0; i < options[value].length; i++) {
						o.u(options[value][i]).s(i);
					}
					send(o);
				}
				return;
			case 3:
				if (value == 0) {
					sendFriends();
				} else {
					send(new Out(76).b(13));
				}
				return;
			case 4: {
				int online = 0;
				for (Account x : accounts) {
					if (x.client != null) {
						online++;
					}
				}
				notice("Ng\u01b0\u1eddi ch\u01a1i: " + accounts.size() + ", \u0111ang ch\u01a1i: " + online);
				return;
			}
			default:
				notice("Y\u00eau c\u1ea7u " + sub + " kh\u00f4ng r\u00f5");
			}
		}

		/** -77: a choice made in a server menu (id = the radial item that opened it). */
		void choice(int id, int subType, int index) {
			if (id == 2 && index == 0) {
				buyLand(account.id);
			} else if (id == 2) {
				build(index == 1);
			} else if (id == 4) {
				notice("\u0110\u00e3 nh\u1eadn nhi\u1ec7m v\u1ee5 " + (index + 1));
			} else if (id == 6) {
				if (index == 0) {
					account.money += 50;
				} else {
					account.gold += 1;
				}
				note("Xu: " + account.money + ", v\u00e0ng: " + account.gold);
			} else if (id >= OBJECT_MENU && index == 1) {
				if (account.money < 10) {
					note("C\u1ea7n 10 xu");
					return;
				}
				account.money -= 10;
				note("\u0110\u00e3 mua v\u00e9");
			} else {
				notice("L\u1ef1a ch\u1ecdn " + (index + 1));
			}
		}

		Unit unit(int index) {
			for (Unit u : units) {
				if (u.index == index) {
					return u;
				}
			}
			return null;
		}

		/** 76/9: the building lots and the units on them. */
		void sendPlacement() {
			Out o = new Out(76).b(9).b(LOTS_X).b(LOTS_Y).b(PAGES).b(units.size());
			for (Unit u : units) {
				o.i(u.index).s(u.itemId).b(u.page).b(u.column).b(u.row);
			}
			send(o);
		}

		void removeUnit(int index) {
			Unit u = unit(index);
			if (u == null) {
				notice("Kh\u00f4ng c\u00f3 c\u00f4ng tr\u00ecnh " + index);
			} else {
				units.remove(u);
				broadcastTownCell(u.cellX(), u.cellY(), -1, false);
			}
			sendPlacement();
		}

		/** Moves a unit to a free lot; a refusal is noticed. Either way the lots go out again. */
		void moveUnit(int index, int page, int col, int row) {
			Unit u = unit(index);
			boolean free = page >= 0 && page < PAGES && col >= 0 && col < LOTS_X && row >= 0 && row < LOTS_Y;
			for (Unit o : units) {
				free &= o == u || o.page != page || o.column != col || o.row != row;
			}
			if (u == null || !free) {
				notice(u == null ? "Kh\u00f4ng c\u00f3 c\u00f4ng tr\u00ecnh " + index : "\u00d4 n\u00e0y kh\u00f4ng x\u00e2y \u0111\u01b0\u1ee3c");
			} else {
				broadcastTownCell(u.cellX(), u.cellY(), -1, false);
				u.page = page;
				u.column = col;
				u.row = row;
				broadcastTownCell(u.cellX(), u.cellY(), u.itemId, true);
			}
			sendPlacement();
		}

		/** Tells every player in the town what now stands on a cell (-40, -41; 55 by cell index). */
		void broadcastTownCell(int col, int row, int kind, boolean blocked) {
			for (Account a : accounts) {
				if (a.client != null && a.client.mapId == TOWN_MAP) {
					a.client.send(new Out(-40).s(kind).s(col).s(row));
					a.client.send(new Out(-41).s(col).s(row).b(blocked ? 1 : 0));
					a.client.send(new Out(55).s(row * TOWN_W + col).b(blocked ? 1 : 0));
				}
			}
		}

		// ---- farm ----
		Account farmOf(int farm) {
			Account a = find(farm);
			if (a == null) {
				note("Kh\u00f4ng c\u00f3 n\u00f4ng tr\u1ea1i " + farm);
			}
			return a;
		}

		boolean own(Account farm) {
			if (farm != account) {
				note("Ch\u1ec9 ch\u1ee7 n\u00f4ng tr\u1ea1i m\u1edbi l\u00e0m \u0111\u01b0\u1ee3c");
				return false;
			}
			return true;
		}

		/** Whether this client is on that farm now (a 61 would otherwise take it there). */
		boolean onFarm(Account f) {
			return mapId == FARM_MAP && viewing == f.id;
		}

		void visitFarm(int farm) {
			Account f = find(farm);
			entering = mapId != FARM_MAP;
			mapId = FARM_MAP;
			Account a = account;
			Out o = new Out(60);
			o.b(a.seeds.size());
			for (Map.Entry<Integer, Integer> e : a.seeds.entrySet()) {
				o.b(e.getKey()).s(e.getValue());
			}
			o.b(a.stock.size());
			for (Map.Entry<Integer, Integer> e : a.stock.entrySet()) {
				o.b(e.getKey()).s(e.getValue());
			}
			o.i(a.gold).b(a.level).b(a.grade);
			o.b(a.items.size());
			for (Map.Entry<Integer, Integer> e : a.items.entrySet()) {
				o.s(e.getKey()).s(e.getValue());
			}
			int workers = 0;
			for (int id : a.items.keySet()) {
				if (item(id)[1] == 5) {
					workers++;
				}
			}
			o.b(workers);
			for (Map.Entry<Integer, Integer> e : a.items.entrySet()) {
				if (item(e.getKey())[1] == 5) {
					o.s(e.getKey()).s(e.getValue());
				}
			}
			send(o);
			if (f == null) {
				send(new Out(61).i(-1).b(0).b(0));
				viewing = 0;
				return;
			}
			sendFarm(f);
			send(new Out(67).i(f.id));
		}

		void sendFarm(Account f) {
			viewing = f.id;
			sentPlots.clear();
			// The client takes the animals of a 61 only on entering the farm; later ones keep its list.
			if (entering) {
				sentAnimals.clear();
			}
			Out o = new Out(61).i(f.id).b(f.plots.size());
			for (int i = 0; i < f.plots.size(); i++) {
				Plot p = f.plots.get(i);
				o.b(p.crop);
				if (p.crop != -1) {
					plotState(o, p);
				}
				sentPlots.put(i, p.state());
			}
			o.b(f.animals.size());
			for (int i = 0; i < f.animals.size(); i++) {
				Animal a = f.animals.get(i);
				o.b(a == null ? -1 : a.type);
				if (a != null) {
					animalState(o, a);
					if (entering || sentAnimals.containsKey(i)) {
						sentAnimals.put(i, a.state());
					}
				}
			}
			o.b(0).b(0);
			send(o);
		}

		void plotState(Out o, Plot p) {
			// A harvested plot goes out past its ripe window, so it shows as done (stage 6).
			int growth = p.harvested ? crop(p.crop)[1] + crop(p.crop)[2] + 1 : p.growth();
			o.s(growth).b(p.health()).b(p.stage()).z(p.dry()).z(p.weedy()).z(p.infested());
		}

		void animalState(Out o, Animal a) {
			// The flag is the client's "sick"; a ready product follows there from the progress.
			o.i(a.progress()).b(a.health()).b(0).b(a.stage()).z(a.health() < 50).z(a.hungry()).z(a.thirsty());
		}

		void sendPlot(int index, Plot p) {
			Out o = new Out(78).b(index).b(p.crop);
			plotState(o, p);
			send(o);
			sentPlots.put(index, p.state());
		}

		void sendAnimal(int index, Animal a) {
			Out o = new Out(79).b(index).b(a == null ? -1 : a.type);
			if (a != null) {
				animalState(o, a);
				sentAnimals.put(index, a.state());
			}
			send(o);
		}

		/** Pushes what time changed on the farm this client looks at. */
		void pushGrowth() {
			Account f = find(viewing);
			if (f == null) {
				return;
			}
			for (int i = 0; i < f.plots.size(); i++) {
				Plot p = f.plots.get(i);
				if (p.crop != -1 && !p.state().equals(sentPlots.get(i))) {
					sendPlot(i, p);
				}
			}
			for (int i = 0; i < f.animals.size(); i++) {
				Animal a = f.animals.get(i);
				if (a != null && sentAnimals.containsKey(i) && !a.state().equals(sentAnimals.get(i))) {
					sendAnimal(i, a);
				}
			}
		}

		void plant(int farm, int index, int seed) {
			Account f = farmOf(farm);
			if (f == null || !own(f)) {
				return;
			}
			if (index < 0 || index >= f.plots.size()) {
				note("Kh\u00f4ng c\u00f3 \u00f4 \u0111\u1ea5t " + index);
				return;
			}
			Plot p = f.plots.get(index);
			if (seed == -1) {
				p.crop = -1;
				p.harvested = false;
				p.bonusMinutes = 0;
				p.helpedBy.clear();
				sendPlot(index, p);
				return;
			}
			Integer have = account.seeds.get(seed);
			if (have == null || have <= 0) {
				send(new Out(72).b(seed).u("H\u1ebft h\u1ea1t gi\u1ed1ng n\u00e0y. Mua th\u00eam?"));
				return;
			}
			if (p.crop != -1) {
				note("\u00d4 \u0111\u1ea5t \u0111\u00e3 c\u00f3 c\u00e2y");
				return;
			}
			take(account.seeds, seed, 1);
			long t = now();
			p.crop = seed;
			p.plantedAt = p.wateredAt = p.weededAt = p.sprayedAt = t;
			p.bonusMinutes = 0;
			p.harvested = false;
			p.helpedBy.clear();
			send(new Out(64).i(f.id).b(index).b(seed));
			sentPlots.put(index, p.state());
		}

		void useItem(int farm, int target, int itemId) {
			Account f = farmOf(farm);
			if (f == null) {
				return;
			}
			int[] it = item(itemId);
			if (it == null) {
				note("Kh\u00f4ng c\u00f3 v\u1eadt ph\u1ea9m " + itemId);
				return;
			}
			if (itemId != 100) {
				Integer have = account.items.get(itemId);
				if (have == null || have <= 0) {
					note("\u0110\u00e3 h\u1ebft v\u1eadt ph\u1ea9m n\u00e0y");
					return;
				}
			}
			if (it[2] == 0) {
				if (target < 0 || target >= f.plots.size() || f.plots.get(target).crop == -1) {
					note("\u00d4 \u0111\u1ea5t tr\u1ed1ng");
					return;
				}
				Plot p = f.plots.get(target);
				long t = now();
				switch (it[1]) {
				case 1:
					p.wateredAt = t;
					break;
				case 2:
					p.bonusMinutes += 1;
					break;
				case 3:
					p.weededAt = t;
					break;
				default:
					p.sprayedAt = t;
					break;
				}
				used(itemId);
				sendPlot(target, p);
			} else {
				if (target < 0 || target >= f.animals.size() || f.animals.get(target) == null) {
					note("Kh\u00f4ng c\u00f3 con v\u1eadt " + target);
					return;
				}
				Animal a = f.animals.get(target);
				a.fedAt = now();
				a.care = Math.min(20, a.care + 10);
				used(itemId);
				sendAnimal(target, a);
			}
		}

		void used(int itemId) {
			if (itemId == 100) {
				return;
			}
			take(account.items, itemId, 1);
			send(new Out(65).b(0).s(itemId));
		}

		void buyLand(int farm) {
			Account f = farmOf(farm);
			if (f == null || !own(f)) {
				return;
			}
			int price = 10 * f.plots.size();
			if (f.plots.size() + 6 > MAX_PLOTS) {
				note("N\u00f4ng tr\u1ea1i \u0111\u00e3 \u0111\u1ee7 \u0111\u1ea5t");
				return;
			}
			if (account.money < price) {
				note("C\u1ea7n " + price + " xu \u0111\u1ec3 mua \u0111\u1ea5t");
				return;
			}
			account.money -= price;
			for (int i = 0; i < 6; i++) {
				f.plots.add(new Plot());
			}
			note("\u0110\u00e3 mua 6 \u00f4 \u0111\u1ea5t (" + price + " xu)");
			if (onFarm(f)) {
				sendFarm(f);
			}
		}

		void harvest(int farm, int index) {
			Account f = farmOf(farm);
			if (f == null) {
				return;
			}
			if (index < 0 || index >= f.plots.size() || f.plots.get(index).stage() != 5) {
				note("C\u00e2y ch\u01b0a ch\u00edn");
				return;
			}
			Plot p = f.plots.get(index);
			int produce;
			if (f == account) {
				produce = 2 + p.health() / 50;
				p.harvested = true;
			} else {
				if (p.helpedBy.contains(account.id)) {
					note("\u0110\u00e3 gi\u00fap \u00f4 n\u00e0y r\u1ed3i");
					return;
				}
				p.helpedBy.add(account.id);
				produce = 1;
			}
			give(account.stock, p.crop, produce);
			if (f != account) {
				account.gold += 1;
				send(new Out(71).b(p.crop).i(account.gold).b(1));
			} else {
				send(new Out(66).b(index).s(produce));
				sentPlots.put(index, p.state());
			}
		}

		void collect(int farm, int index) {
			Account f = farmOf(farm);
			if (f == null) {
				return;
			}
			Animal a = index >= 0 && index < f.animals.size() ? f.animals.get(index) : null;
			if (a == null || !a.ready()) {
				send(new Out(74).b(index).s(0));
				return;
			}
			int produce = f == account ? 1 + a.health() / 50 : 1;
			a.collectedAt = now();
			give(account.stock, a.type, produce);
			send(new Out(74).b(index).s(produce));
			sendAnimal(index, a);
		}

		/** interact: own animal of category 1/2 -> the sell choice (69); 3/4 -> sold (73); another farm -> notice (70). */
		void interact(int farm, int target) {
			Account f = farmOf(farm);
			if (f == null) {
				return;
			}
			Animal a = target >= 0 && target < f.animals.size() ? f.animals.get(target) : null;
			if (a == null) {
				note("Kh\u00f4ng c\u00f3 con v\u1eadt " + target);
				return;
			}
			if (f != account) {
				send(new Out(70).i(f.id).i(account.gold).b(1).u(f.name + " c\u1ea3m \u01a1n b\u1ea1n \u0111\u00e3 gh\u00e9 th\u0103m"));
				return;
			}
			int category = type(a.type)[1];
			if (category == 1 || category == 2) {
				send(new Out(69).u("B\u00e1n n\u00f4ng s\u1ea3n"));
				return;
			}
			int[] t = type(a.type);
			account.gold += Math.max(1, t[3] * a.health() / 100 / 10);
			f.animals.set(target, null);
			sentAnimals.remove(target);
			send(new Out(73).i(f.id).b(target).i(account.gold));
		}

		/** visitShop: shop 1 buys all crops in stock, shop 2 all animal products; paid in gold. */
		void sellAll(int shop) {
			int earned = 0;
			List<Integer> sold = new ArrayList<>();
			for (Map.Entry<Integer, Integer> e : account.stock.entrySet()) {
				int id = e.getKey();
				boolean isCrop = id < 50;
				if ((shop == 1) == isCrop) {
					earned += value(id) * e.getValue() / 10;
					sold.add(id);
				}
			}
			for (int id : sold) {
				account.stock.remove(id);
			}
			account.gold += earned;
			note("B\u00e1n " + sold.size() + " lo\u1ea1i h\u00e0ng: +" + earned + " v\u00e0ng");
		}

		int value(int id) {
			if (id < 50) {
				return crop(id)[3];
			}
			if (id < 100) {
				return type(id)[3];
			}
			int[] it = item(id);
			return it == null ? 0 : Math.max(it[4], it[5] * 10);
		}

		/** 20: an animal type (categories 1 to 4) or a pack entry, paid in the mode's currency. */
		void buyItem(int id, int mode) {
			int[] t = type(id);
			if (t != null && t[1] >= 1 && t[1] <= 4) {
				int price = mode == 2 ? t[5] : t[4];
				if (!pay(price, mode)) {
					return;
				}
				Animal a = new Animal();
				a.type = id;
				a.collectedAt = a.fedAt = now();
				int slot = account.animals.indexOf(null);
				if (slot == -1) {
					account.animals.add(a);
				} else {
					account.animals.set(slot, a);
				}
				note("\u0110\u00e3 mua th\u00eam con v\u1eadt");
				if (onFarm(account)) {
					sendFarm(account);
				}
				return;
			}
			Object[] p = pack(id, mode);
			if (p == null) {
				note("Kh\u00f4ng b\u00e1n m\u00f3n " + id);
				return;
			}
			if (!pay(mode == 2 ? (Integer) p[3] : (Integer) p[2], mode)) {
				return;
			}
			account.pack.put((Integer) p[1], account.pack.get(p[1]) + 1);
			note("\u0110\u00e3 mua " + p[4]);
			sendPack();
		}

		/** Takes price from the mode's currency (1 money, 2 gold); answers a refusal itself. */
		boolean pay(int price, int mode) {
			if (price <= 0) {
				note("Kh\u00f4ng mua \u0111\u01b0\u1ee3c b\u1eb1ng lo\u1ea1i ti\u1ec1n n\u00e0y");
				return false;
			}
			int have = mode == 2 ? account.gold : account.money;
			if (have < price) {
				note("Kh\u00f4ng \u0111\u1ee7 ti\u1ec1n (c\u1ea7n " + price + ")");
				return false;
			}
			if (mode == 2) {
				account.gold -= price;
			} else {
				account.money -= price;
			}
			return true;
		}

		/** 21 with a positive quantity: seeds (below 50) or items (111 and up). */
		void buy(int id, int qty, int mode) {
			int unitPrice;
			if (id < 50 && crop(id) != null) {
				unitPrice = mode == 2 ? crop(id)[5] : crop(id)[4];
			} else if (item(id) != null && item(id)[6] == 1) {
				unitPrice = mode == 2 ? item(id)[5] : item(id)[4];
			} else {
				note("Kh\u00f4ng b\u00e1n m\u00f3n " + id);
				return;
			}
			if (!pay(unitPrice * qty, mode)) {
				return;
			}
			give(id < 50 ? account.seeds : account.items, id, qty);
			send(new Out(62).s(id).b(qty).i(mode == 2 ? account.gold : account.money).b(mode == 2 ? 1 : 0));
		}

		/** 21 with a negative quantity: the whole stock entry (crops, products) or worker item is sold. */
		void sell(int id) {
			Map<Integer, Integer> from = account.stock.containsKey(id) ? account.stock
					: account.items.containsKey(id) ? account.items : null;
			if (from == null) {
				note("Kh\u00f4ng c\u00f3 h\u00e0ng \u0111\u1ec3 b\u00e1n");
				return;
			}
			int earned = value(id) * from.remove(id);
			account.gold += earned;
			send(new Out(63).i(earned).i(account.gold).s(id));
		}

		void give(Map<Integer, Integer> m, int id, int n) {
			m.put(id, m.getOrDefault(id, 0) + n);
		}

		void take(Map<Integer, Integer> m, int id, int n) {
			int left = m.getOrDefault(id, 0) - n;
			if (left <= 0) {
				m.remove(id);
			} else {
				m.put(id, left);
			}
		}
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 1) {
			System.err.println("usage: java stubs/GameServer.java PORT");
			System.exit(2);
		}
		int port = Integer.parseInt(args[0]);
		synchronized (LOCK) {
			makeWorld();
		}
		ServerSocket server = new ServerSocket(port);
		log("stand-in game server listening on port " + server.getLocalPort());
		Thread growth = new Thread(() -> {
			while (true) {
				try {
					Thread.sleep(5000L);
				} catch (InterruptedException e) {
					return;
				}
				synchronized (LOCK) {
					for (Account a : accounts) {
						if (a.client != null && a.client.mapId == FARM_MAP && a.client.viewing != 0) {
							a.client.pushGrowth();
						}
					}
				}
			}
		});
		growth.setDaemon(true);
		growth.start();
		while (true) {
			Socket s = server.accept();
			Client c = new Client(s);
			log(c.tag + " connected");
			new Thread(c).start();
		}
	}
}
