/*
 * Drives the farm screen through TestHost by key presses, menu picks and direct calls, then checks
 * the plots, crops, stock lists, player stats and dialogs that result. enter() logs in, requests a
 * farm visit and waits until screen, map 24, farm id and Session.loaded all agree, so every test
 * starts from that helper. at() and near() place the player beside a plot cell or a crop before a
 * press of 5 acts on it. dispatch() builds a packet from a format string and hands it straight to
 * MessageDispatcher, so server messages apply at once without a socket. The tests share static
 * game state and the FarmScreen held in f.
 */
package nothing;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import nothing.main.GameMidlet;
import nothing.main.MainCanvas;
import nothing.main.TestHost;

public class FarmTest {
	/**
	 * Set by every enter() call; tests call FarmScreen instance methods through it, and NavTest
	 * and NetworkTest reuse this class's field() helper.
	 */
	static FarmScreen f;

	@BeforeClass
	public static void up() throws Exception {
		// Runs once for the class, before any test logs in or presses keys.
		TestHost.start();
	}

	/** Logs in (user != null) and visits a farm (-1: own) by the home item's call. */
	static void enter(String user, int farm) {
		if (user != null) {
			TestHost.login(user);
		}
		// A dialog or visiting flag left by an earlier test is cleared before the new visit is
		// requested.
		MainCanvas.dialog = null;
		Session.visiting = false;
		f = FarmScreen.getInstance();
		int id = farm < 0 ? GameMidlet.player.id : farm;
		// Cleared before the request so the wait below passes only once data for this visit has
		// loaded.
		Session.loaded = false;
		FarmScreen.requestVisit(id);
		// All four must hold together; for example enter(null, 1001) waits until FarmScreen.farmId
		// is 1001, not merely until the farm screen shows.
		TestHost.until(() -> MainCanvas.currentScreen == f && TileMap.mapId == 24 && FarmScreen.farmId == id && Session.loaded);
	}

	static Plot plot(int i) {
		return (Plot) FarmScreen.plots.elementAt(i);
	}

	/** Stands the player facing the farm cell of index i. */
	static void at(int i) {
		Plot p = plot(0);
		Player u = GameMidlet.player;
		u.direction = 0;
		u.walkState = 0;
		// Cell i lies in a grid six cells wide that starts at plot 0's cell, with cells 24 units
		// across. For i = 7 the cell is column px + 1 and row py + 1, so x = (px + 1) * 24 - 11.
		u.x = u.targetX = (p.px + i % 6) * 24 - 11;
		u.y = u.targetY = (p.py + i / 6) * 24 + 12;
		TestHost.frames(1);
	}

	static void key(int k) {
		// Only 5 is translated, to KEY_NUM5; any other value such as -6 or -7 is pressed as a raw
		// key code.
		TestHost.press(k == 5 ? Canvas.KEY_NUM5 : k);
	}

	/** Runs entry i of the open strip menu (its select soft key). */
	static void pick(int i) throws Exception {
		// selectedIndex is written by reflection, so the entry is chosen without key presses that
		// move the highlight.
		field(MenuList.class, "selectedIndex").setInt(MainCanvas.menu, i);
		TestHost.press(-6);
	}

	static java.lang.reflect.Field field(Class<?> c, String name) throws Exception {
		// getDeclaredField finds only fields declared on c itself, not inherited ones;
		// setAccessible opens private fields for reading and writing.
		java.lang.reflect.Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	static ItemEntry stock(Vector v, int id) {
		return ItemEntry.findById(v, id);
	}

	static void action() {
		// The first wait is needed: without it the second could pass before the action has even
		// begun, since actionType is -1 both before and after.
		TestHost.until(() -> FarmScreen.actionType != -1);
		TestHost.until(() -> FarmScreen.actionType == -1);
	}

	static void dispatch(int op, String fmt, int... v) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		// The value for each format character sits at the same position in v. 'u' writes the
		// string "m" and reads no value, so v may stop short of the format; "iibu" needs only
		// three values. For example "bs" with 0, 111 writes byte 0 and then short 111.
		for (int k = 0; k < fmt.length(); k++) {
			char c = fmt.charAt(k);
			if (c == 'i') {
				o.writeInt(v[k]);
			} else if (c == 's') {
				o.writeShort(v[k]);
			} else if (c == 'u') {
				o.writeUTF("m");
			} else {
				o.writeByte(v[k]);
			}
		}
		// The packet is dispatched on the test thread, so assertions right after a dispatch see
		// its effect without waiting.
		MessageDispatcher.instance.dispatchPacket(new Packet((byte) op, b.toByteArray()));
	}

	@Test
	public void visitOwnAndNeighbourPollAndLeave() throws Exception {
		enter("farmVisit", -1);
		assertEquals(6, FarmScreen.plots.size());
		Positioned mark = null;
		for (int i = 0; i < TileMap.objects.size(); i++) {
			Positioned o = (Positioned) TileMap.objects.elementAt(i);
			// Keeps the last object of kind -3; the asserts below expect it 20 and 44 units past
			// plot 0's cell corner.
			mark = o.kind == -3 ? o : mark;
		}
		assertEquals(plot(0).px * 24 + 20, mark.x);
		assertEquals(plot(0).py * 24 + 44, mark.y);
		assertEquals(1, FarmScreen.crops.size());
		assertTrue(TileMap.actors.contains(FarmScreen.crops.elementAt(0)));
		assertEquals(1, FarmScreen.shopStations.size());
		leave();
		enter(null, 1001);
		assertEquals(3, FarmScreen.crops.size());
		assertEquals(5, plot(0).stage);
		// Zeroing the last request time lets the screen poll again; Session.loaded is cleared so
		// the wait sees that reload arrive.
		field(FarmScreen.class, "last_visit_request").setLong(f, 0);
		Session.loaded = false;
		TestHost.until(() -> Session.loaded);
		leave();
	}

	static void leave() {
		// Screen 11 is opened and confirmed with 5; the wait ends once the main screen and map 23
		// are back.
		Screens.getInstance().open(11);
		key(5);
		TestHost.until(() -> MainCanvas.currentScreen == MainScreen.getInstance() && TileMap.mapId == 23);
	}

	@Test
	public void heldKeyThatClosesABoxIsNotSeenBeneath() {
		enter("farmHeld", -1);
		MainCanvas.showMessage("m");
		// A message box is open when the hold starts; once the key has closed it, the same held
		// key must not go on to open the farm's menu.
		TestHost.hold(Canvas.KEY_NUM5, 4);
		assertNull(MainCanvas.dialog);
		assertFalse(MainCanvas.menu.visible);
	}

	@Test
	public void clearPlantClearGrowingAndNoSeeds() throws Exception {
		enter("farmPlant", -1);
		at(0);
		key(5);
		// Entry 0 on a bare plot clears it (tile 34); the next entry 0 plants seed 1, leaving 4,
		// and a third on the growing plot asks for confirmation first.
		pick(0);
		action();
		assertEquals(34, plot(0).tile);
		key(5);
		pick(0);
		TestHost.until(() -> plot(0).cropId == 1);
		assertEquals(4, stock(FarmScreen.getSeedStock(), 1).count);
		key(5);
		pick(0);
		assertNotNull(MainCanvas.dialog);
		key(5);
		action();
		TestHost.until(() -> plot(0).cropId == -1 && plot(0).tile == 35);
		// With no seeds left, pressing 5 on a cleared plot opens a dialog.
		FarmScreen.getSeedStock().removeAllElements();
		plot(1).tile = 34;
		at(1);
		key(5);
		assertNotNull(MainCanvas.dialog);
	}

	/**
	 * Puts the player 12 units left of crop i at its height, facing direction 0, and returns the
	 * crop.
	 */
	static ActiveWorker near(int i) {
		ActiveWorker c = (ActiveWorker) FarmScreen.crops.elementAt(i);
		Player u = GameMidlet.player;
		u.direction = 0;
		u.x = u.targetX = c.x - 12;
		u.y = u.targetY = c.y;
		TestHost.frames(1);
		return c;
	}

	@Test
	public void useItemsHarvestToolsWorkersAndTend() throws Exception {
		enter("farmUse", -1);
		// Plants through FarmRequests directly, so no menu is needed before the item uses.
		FarmRequests.getInstance().plant(FarmScreen.farmId, 0, 1);
		TestHost.until(() -> plot(0).cropId == 1);
		for (int n = 1; n >= 0; n--) {
			at(0);
			key(5);
			pick(2);
			action();
			// n changes each pass, so the lambda needs this final copy. With n = 1, one of item
			// 111 must remain; with n = 0 findById must return null.
			final int left = n;
			TestHost.until(() -> left == 0 ? stock(FarmScreen.inventory, 111) == null : stock(FarmScreen.inventory, 111).count == 1);
		}
		TestHost.until(() -> plot(0).stage == 5);
		at(0);
		key(5);
		// One press on a ripe plot harvests it; both the plot's harvest state and the crop stock
		// must change.
		TestHost.until(() -> plot(0).harvestState == 100 && stock(FarmScreen.cropStock, 1).count == 4);
		near(0);
		key(5);
		pick(2);
		TestHost.until(() -> stock(FarmScreen.inventory, 114).count == 2);
		near(0);
		key(5);
		pick(1);
		assertEquals(1, FarmScreen.worker_items[0].size());
		near(0);
		TestHost.press(-7);
		TestHost.until(() -> MainCanvas.dialog != null);
	}

	@Test
	public void helpOnNeighbourQueuedUntilLeave() throws Exception {
		enter("farmHelp", 1001);
		// Helps spent on a neighbour's farm are checked against this starting count.
		int helps = Session.helpsLeft;
		at(0);
		key(5);
		assertEquals(helps - 1, Session.helpsLeft);
		key(5);
		assertNotNull(MainCanvas.dialog);
		MainCanvas.closePopup();
		ActiveWorker cow = (ActiveWorker) FarmScreen.crops.elementAt(1);
		// Giving the cow something pending lets the station collect, which costs a second help.
		cow.pending = 1;
		f.collectFromStation(2, 0, FarmScreen.fieldStations);
		assertEquals(helps - 2, Session.helpsLeft);
		TestHost.press(-6);
		key(5);
		// Leaving restores the help count and clears visiting, and crop 62 arrives only after the
		// leave.
		TestHost.until(() -> TileMap.mapId == 23);
		assertFalse(Session.visiting);
		assertEquals(helps, Session.helpsLeft);
		TestHost.until(() -> stock(FarmScreen.cropStock, 62) != null);
		// a farm left by the server's word plays its queue too
		enter(null, 1001);
		cow = (ActiveWorker) FarmScreen.crops.elementAt(1);
		cow.pending = 1;
		f.collectFromStation(2, 0, FarmScreen.fieldStations);
		assertEquals(helps - 1, Session.helpsLeft);
		dispatch(51, "bii", 0, 0, 0);
		assertEquals(helps, Session.helpsLeft);
		TestHost.until(() -> TileMap.mapId == 23);
	}

	@Test
	public void buyLandLaysPlotsInFarmIndexOrder() {
		enter("farmLand", -1);
		// Cell 6 is the first cell of the second row, just past the six owned plots.
		at(6);
		key(5);
		TestHost.until(() -> FarmScreen.plots.size() == 12);
		MainCanvas.closePopup();
		for (int i = 0; i < 12; i++) {
			Plot p = plot(i);
			// Plot i must sit at column i % 6 and row i / 6 from plot 0; for i = 7 that is px + 1,
			// py + 1. Each plot's tile must also appear in the map's tile array.
			assertEquals(plot(0).px + i % 6, p.px);
			assertEquals(plot(0).py + i / 6, p.py);
			assertEquals(p.tile, TileMap.tiles[p.py * TileMap.width + p.px]);
		}
	}

	@Test
	public void shopBuysInEitherCurrencyAndSellsStock() throws Exception {
		enter("farmShop", -1);
		Player u = GameMidlet.player;
		// Screen 9 opens the stock menu where buying and selling take place.
		Screens.getInstance().open(9);
		assertSame(StockMenu.getInstance(), MainCanvas.currentScreen);
		key(Canvas.KEY_POUND);
		key(5);
		key(5);
		TestHost.until(() -> stock(FarmScreen.getSeedStock(), 1).count == 7);
		for (int i = 0; i < 4; i++) {
			key(Canvas.KEY_NUM8);
		}
		key(5);
		key(Canvas.KEY_NUM6);
		key(5);
		// Buying seed 5 here spends from stats[1], leaving 1.
		TestHost.until(() -> u.stats[1] == 1 && stock(FarmScreen.getSeedStock(), 5).count == 2);
		key(Canvas.KEY_NUM6);
		key(5);
		key(5);
		TestHost.until(() -> stock(FarmScreen.inventory, 111).count == 3);
		key(Canvas.KEY_NUM6);
		key(5);
		// The gold before the sale is kept so the sale message can be checked against what was
		// gained.
		int gold = u.stats[1];
		key(5);
		Vector w = (Vector) field(FarmScreen.class, "workers").get(null);
		TestHost.until(() -> w.isEmpty());
		// Gives the screen one frame after the worker list empties before the dialog's title is
		// read.
		TestHost.frames(1);
		assertEquals(Colors.soldPrefix + (u.stats[1] - gold) + Colors.soldSuffix, field(MessageBox.class, "title").get(MainCanvas.dialog));
		key(5);
		assertNull(MainCanvas.dialog);
		StockMenu.getInstance().close();
	}

	@Test
	public void serverMessagesApplyOnTheFarm() throws Exception {
		enter("farmMsg", -1);
		Player u = GameMidlet.player;
		// "sbib" writes short 111, byte 2, int 77, byte 0; afterwards item 111 count is 4 and
		// stats[0] is 77.
		dispatch(62, "sbib", 111, 2, 77, 0);
		assertEquals(4, stock(FarmScreen.inventory, 111).count);
		assertEquals(77, u.stats[0]);
		dispatch(71, "bib", 1, 9, 1);
		assertEquals(9, u.stats[1]);
		assertEquals(5, stock(FarmScreen.getSeedStock(), 1).count);
		dispatch(65, "bs", 0, 111);
		assertEquals(3, stock(FarmScreen.inventory, 111).count);
		Session.loaded = false;
		dispatch(67, "i", 0);
		assertTrue(Session.loaded);
		// Farm id -5 is not this farm, so no dialog opens.
		dispatch(70, "iibu", -5, 13, 1);
		assertEquals(null, MainCanvas.dialog);
		for (int op : new int[] { 69, 70, 72, 75 }) {
			// Each op gets its own format; op 70 carries the current farm id so it applies here,
			// and the others get 300. Afterwards stats[0] is 300 and stats[1] is 12.
			dispatch(op, op == 69 ? "u" : op == 70 ? "iibu" : op == 72 ? "bu" : "iiu", op == 70 ? FarmScreen.farmId : 300, 12, 1);
			assertNotNull(MainCanvas.dialog);
			MainCanvas.closePopup();
		}
		assertEquals(300, u.stats[0]);
		assertEquals(12, u.stats[1]);
		dispatch(78, "bbsbbbbb", 0, 1, 2, 90, 0, 1, 0, 0);
		assertEquals(5, plot(0).stage);
		assertEquals(36, plot(0).tile);
		assertEquals(90, plot(0).health);
		ActiveWorker c = (ActiveWorker) FarmScreen.crops.elementAt(0);
		dispatch(79, "bbibbbbbb", 0, 60, 600, 100, 0, 0, 0, 0, 0);
		assertEquals(2, c.stage);
		dispatch(61, "ibbbibbbbbbbb", FarmScreen.farmId, 0, 1, 60, 450, 100, 0, 0, 0, 0, 0, 0, 0);
		// Op 61 for this farm must update the existing crop in place rather than replace it.
		assertSame(c, FarmScreen.crops.elementAt(0));
		assertEquals(450, c.progress);
		dispatch(73, "ibi", 0, 0, 20);
		// Op 73 removes the crop from both lists and sets stats[1] to 20.
		assertFalse(FarmScreen.crops.contains(c) || TileMap.actors.contains(c));
		assertEquals(20, u.stats[1]);
	}

	@Test
	public void rulesOfPlotsItemsWorkersAndActions() throws Exception {
		enter("farmRules", -1);
		Plot p = plot(0);
		at(0);
		key(5);
		pick(0);
		action();
		assertEquals(34, p.tile);
		FarmRequests.getInstance().plant(FarmScreen.farmId, 0, 1);
		TestHost.until(() -> p.cropId == 1);
		p.dry = true;
		// With the plot dry, confirm 1 waters it: tile 37 and dry cleared.
		f.onConfirm(1);
		action();
		assertEquals(37, p.tile);
		assertFalse(p.dry);
		TestHost.frames(20);
		// Each row is growth, harvest state and expected stage: 47 gives 1, 120 and 1920 give 5,
		// while 1921 or -1 give 6, as does 120 with harvest state 100.
		int[][] c = { { 47, 0, 1 }, { 120, 0, 5 }, { 1920, 0, 5 }, { 1921, 0, 6 }, { -1, 0, 6 }, { 120, 100, 6 } };
		for (int[] r : c) {
			p.growth = r[0];
			p.harvestState = r[1];
			f.refreshPlot(0);
			assertEquals(r[2], p.stage);
		}
		p.dry = true;
		f.refreshPlot(0);
		assertEquals(36, TileMap.tiles[p.py * TileMap.width + p.px]);
		Vector inv = FarmScreen.inventory, seeds = FarmScreen.getSeedStock();
		// Across the six added items, only two new entries may appear in the inventory and seed
		// lists together.
		int n = inv.size() + seeds.size();
		int[][] add = { { 105, 1 }, { 60, 1 }, { 100, 1 }, { 1, 0 }, { 3, 2 }, { 113, 1 } };
		for (int[] a : add) {
			ItemEntry e = new ItemEntry();
			e.id = (short) a[0];
			e.count = a[1];
			FarmScreen.addItem(e, a[0], (byte) 1);
		}
		assertEquals(113, GameMidlet.player.stats[1]);
		assertEquals(n + 2, inv.size() + seeds.size());
		assertEquals(2, stock(seeds, 3).count);
		assertEquals(4, stock(seeds, 1).count);
		assertNotNull(stock(inv, 113));
		ItemEntry w = stock(inv, 117);
		w.count = 5;
		// With 5 of item 117, the first call adds 3 workers, the second and third leave 5, and a
		// dialog is left open.
		for (int i = 0; i < 3; i++) {
			FarmScreen.spawnWorkers(w, 0);
			assertEquals(i == 0 ? 3 : 5, FarmScreen.worker_items[0].size());
		}
		assertNotNull(MainCanvas.dialog);
		MainCanvas.closePopup();
	}
}
