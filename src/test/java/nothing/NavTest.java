/*
 * Walks the menus, chat, pack, shop, placement and list screens by key code, then checks what was
 * sent by polling a log in which each line starts with the player as name#id and marks outgoing
 * requests with "-> ". home() logs in, clears popups and goes to destination 9, so every test
 * starts from the same place. pick() and radial() turn an index into key presses on the popup list
 * and the radial menu. Tests share the program's static state through TestHost.
 */
package nothing;

import static nothing.main.TestHost.*;
import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.*;

import org.junit.BeforeClass;
import org.junit.Test;

import nothing.main.GameMidlet;
import nothing.main.MainCanvas;

public class NavTest {
	@BeforeClass
	public static void up() throws Exception {
		start();
	}

	static String log() {
		try {
			// The whole log is read on every call; an IOException is rethrown unchecked so this
			// can run inside until() lambdas.
			return new String(Files.readAllBytes(Paths.get("target/stand-in.log")), "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static String me(String s) {
		// The prefix ties a match to the logged-in player, so lines written for another client do
		// not count.
		return GameMidlet.player.name + "#" + GameMidlet.player.id + " " + s;
	}

	static void sent(String s) {
		until(() -> log().contains(me("-> " + s)));
	}

	static int count(String s) {
		// Limit -1 keeps trailing empty pieces, so a match at the very end still counts; pieces
		// minus one is the number of matches, for example "a X b X" split on X gives 3 pieces, so
		// 2.
		return log().split(me("-> " + s), -1).length - 1;
	}

	static void home(String name) {
		login(name);
		shut();
		Navigator.getInstance().goTo(9);
		frames(2);
	}

	static void shut() {
		// One frame passes before the popup is closed and any dialog dropped.
		frames(1);
		MainCanvas.closePopup();
		MainCanvas.dialog = null;
	}

	static void keys(int n, int key) {
		for (int i = 0; i < n; i++) {
			press(key);
		}
	}

	/** The n-th entry of the open popup list. */
	static void pick(int n) {
		until(() -> MainCanvas.menu.visible);
		frames(9);
		// Each -2 press moves one entry down, so n counts from the first entry.
		keys(n, -2);
		press(-6);
	}

	/** The n-th item of the radial main menu, opened from the home screen. */
	static void radial(int n) {
		// The radial menu opens from the home screen with -6; n presses of -4 step to item n
		// before -5 runs it.
		MainScreen.getInstance().show();
		press(-6);
		assertTrue(MainCanvas.currentScreen instanceof RadialMenu);
		keys(n, -4);
		press(-5);
	}

	static void ok() {
		until(() -> MainCanvas.dialog instanceof MessageBox);
		press(-5);
	}

	@Test
	public void loginRefusesAnEmptyFieldValidateAndLogoutGoBackToIt() throws Exception {
		home("navLog");
		Navigator.showLogin();
		// Confirming with both fields empty raises a message; once it is dismissed, the login
		// dialog is the dialog again.
		press(-5);
		ok();
		assertSame(DialogScreen.getInstance(), MainCanvas.dialog);
		press(-2); // the password row is focused when the dialog goes
		InputField a = new InputField(), b = new InputField();
		InputField[] f = { a, b };
		a.setText("x");
		// A field holding only a space fails validation like an empty one.
		b.setText(" ");
		assertFalse(Navigator.validate(f));
		b.setText("y");
		shut();
		assertTrue(Navigator.validate(f));
		assertNull(MainCanvas.dialog);
		Navigator.getInstance().optionsItem.execute();
		// The logout entry follows the option entries, so its index moves with
		// optionEntries.size().
		pick(3 + Navigator.optionEntries.size());
		assertSame(DialogScreen.getInstance(), MainCanvas.dialog);
		InputField[] rows = (InputField[]) FarmTest.field(Navigator.class, "loginRows").get(null);
		assertTrue(rows[0].isEditing() && !rows[1].isEditing());
		shut();
	}

	@Test
	public void radialItemsLeadToPackStoreBuildAndOwnFarm() {
		home("navRad");
		Object[] to = { ItemMenu.getInstance(), ItemInfo.getInstance(), Placement.getInstance() };
		// Radial items 2, 5 and 6 must lead to the pack, the shop details and placement, in that
		// order.
		int[] at = { 2, 5, 6 };
		for (int i = 0; i < 3; i++) {
			radial(at[i]);
			Object s = to[i];
			until(() -> MainCanvas.currentScreen == s);
		}
		sent("-68 request: 2 5");
		radial(4);
		sent("10 visit farm: " + GameMidlet.player.id);
		until(() -> MainCanvas.currentScreen == FarmScreen.getInstance());
		MainScreen.getInstance().show();
		// A selected map object makes ShowMenuAction send its request, checked in the log.
		FarmMap.selectedObject = new MapObject(7, 5, 0, 0);
		new ShowMenuAction().execute();
		sent("89 object: 0 7");
		FarmMap.selectedObject = null;
	}

	@Test
	public void optionsSwitchInputMethodRunEntriesAndExitAsks() throws Exception {
		home("navOpt");
		int n = Navigator.optionEntries.size();
		Navigator.getInstance().optionsItem.execute();
		pick(0);
		until(() -> MainCanvas.dialog instanceof MessageBox);
		// -4 moves the highlight and -5 confirms, switching the input method.
		press(-4);
		press(-5);
		assertEquals("Vni", InputMethod.getName());
		Navigator.getInstance().optionsItem.execute();
		pick(1);
		sent("-68 request: 4 0");
		ok();
		Navigator.getInstance().optionsItem.execute();
		pick(n + 1);
		ok();
		Navigator.getInstance().optionsItem.execute();
		pick(n + 4);
		Display d = Display.getDisplay(GameMidlet.instance);
		until(() -> d.getCurrent() instanceof Alert);
		// getCommandListener is not public, so it is read by reflection to prove the exit Alert
		// listens through ExitCommandListener.
		Method m = Displayable.class.getDeclaredMethod("getCommandListener");
		m.setAccessible(true);
		CommandListener l = (CommandListener) m.invoke(d.getCurrent());
		assertTrue(l instanceof ExitCommandListener);
		// Cancelling must return the display to the game canvas.
		l.commandAction(new Command(Texts.cancelLabel, Command.CANCEL, 2), d.getCurrent());
		until(() -> d.getCurrent() == MainCanvas.instance);
		Navigator.getInstance().optionsItem.execute();
		pick(n + 2);
		pick(1);
		sent("-68 request: 1 2");
		until(() -> MainCanvas.dialog instanceof MessageBox);
		shut();
	}

	@Test
	public void chatSendsOnBothTabsWrapsClosesAndMarksUnread() throws Exception {
		home("navChat");
		ChatPanel p = ChatPanel.getInstance();
		MessageSender.getInstance().sendText("closed");
		// A message sent while the chat is closed marks the default tab unread.
		until(() -> p.defaultTab.unread);
		press(-7);
		ChatTab c = p.findTabById(1);
		assertSame(c, p.getTab(p.selectedIndex));
		int[] icons = (int[]) FarmTest.field(ShapeRenderer.class, "icons").get(ShapeRenderer.getInstance());
		assertEquals(4, icons[0]);
		ChatPanel.inputField.setText("hack it");
		press(-5);
		sent("3 channel message with members: 1 hack it ");
		press(-4);
		assertEquals(0, p.selectedIndex);
		// Painting resets the shown tab and the first icon to 0 after returning to the default
		// tab.
		p.paint(Image.createImage(240, 320).getGraphics());
		assertEquals(0, ShapeRenderer.getInstance().selectedTab);
		assertEquals(0, icons[0]);
		ChatPanel.inputField.setText("hi");
		p.onCommand(1);
		p.onKey(-3);
		assertSame(c, p.getTab(p.selectedIndex));
		sent("55 chat: hi");
		until(() -> p.defaultTab.unread);
		press(-6);
		pick(0);
		assertNull(p.findTabById(1));
		press(-6);
		// The menu differs by tab: entry 1 when a tab other than the default is selected, else
		// entry 0.
		pick(p.selectedIndex != 0 ? 1 : 0);
		assertSame(MainScreen.getInstance(), MainCanvas.currentScreen);
	}

	@Test
	public void packFiltersCollectsBrowsesAndPaysEitherPrice() throws Exception {
		home("navPack");
		ItemMenu m = ItemMenu.getInstance();
		m.filter = 10;
		Navigator.getInstance().goTo(3);
		// Each key is paired with the filter it must give; under 30 the list shows 2 items,
		// otherwise 1, and the first item's id equals the filter.
		int[] keys = { -1, -1, -2, -2, -1 };
		int[] want = { 20, 10, 50, 30, 50 };
		for (int i = 0; i < 5; i++) {
			if (i == 2) {
				m.filter = 40;
			}
			press(keys[i]);
			assertEquals(want[i], m.filter);
			assertEquals(want[i] < 30 ? 2 : 1, m.items.size());
			assertEquals(want[i], ((RegistryEntry) m.items.elementAt(0)).id);
		}
		m.filter = 0;
		m.openMenu(1, m.menu);
		assertEquals(7, m.items.size());
		// Nine presses past the seventh item stop at index 6, and nine back stop at 0.
		keys(9, -4);
		assertEquals(6, m.selectedIndex);
		keys(9, -3);
		assertEquals(0, m.selectedIndex);
		for (int i = 0; i < 2; i++) {
			press(-5);
			until(() -> MainCanvas.dialog instanceof MessageBox);
			// i presses of -4 pick the i-th price, so two buys send counts 1 and 2.
			keys(i, -4);
			press(-5);
			sent("20 buy item: 10 " + (i + 1));
			ok();
		}
		m.onCommand(2); // the panel stays open without its OK; a tap on its centre does nothing
		tap(MainCanvas.centerX, FarmTest.field(ItemMenu.class, "originY").getInt(m) + FarmTest.field(ItemMenu.class, "topOffset").getInt(m) + 55 * Screen.scale);
		assertNull(MainCanvas.dialog);
	}

	@Test
	public void shopShowsDetailsHelpReloadsAndChoosingVisits() throws Exception {
		home("navShop");
		// The shop's owner logs in later, from another client.
		java.net.Socket later = new java.net.Socket("127.0.0.1", port);
		java.io.DataOutputStream o = new java.io.DataOutputStream(later.getOutputStream());
		// A login frame: op 1, then length 14, which is the two UTF strings with their two-byte
		// length prefixes, 2 + 8 and 2 + 2.
		o.writeByte(1);
		o.writeShort(14);
		o.writeUTF("navShop2");
		o.writeUTF("pw");
		java.io.DataInputStream in = new java.io.DataInputStream(later.getInputStream());
		// The reply's first four bytes are skipped; the int after them is the new player's id.
		in.skipBytes(4);
		int owner = in.readInt();
		radial(5);
		until(() -> MainCanvas.currentScreen == ItemInfo.getInstance());
		Object d = ItemInfo.details.elementAt(0);
		press(-4);
		assertNotEquals(d, ItemInfo.details.elementAt(0));
		press(-6);
		pick(0);
		pick(0);
		assertEquals(0, ItemInfo.details.size());
		ItemInfo.showDetails = true;
		press(-6);
		pick(0);
		pick(1);
		ok();
		press(-3);
		int r = count("-68 request: 2 1");
		press(-6);
		pick(1);
		// The reload must send one more request than before and reset the selection to 0.
		until(() -> count("-68 request: 2 1") > r && ItemInfo.selectedIndex == 0);
		press(-3);
		press(-5);
		sent("10 visit farm: " + owner);
		until(() -> MainCanvas.currentScreen == FarmScreen.getInstance());
		later.close();
	}

	static void go(int c, int r) {
		// Twelve -3 presses and nine -1 presses come first, then c presses of -4 and r of -2
		// before -5 selects.
		keys(12, -3);
		keys(9, -1);
		keys(c, -4);
		keys(r, -2);
		press(-5);
	}

	@Test
	public void placementMovesToFreeCellsOnlyAndDeletes() {
		home("navPlace");
		Navigator.getInstance().goTo(5);
		until(() -> MainCanvas.currentScreen == Placement.getInstance());
		String l = log();
		// Only the latest incoming 76 line is used; its tokens 11–12 and 16–17 are cells, and
		// token 8 is the id sent on removal.
		l = l.substring(l.lastIndexOf(me("<- 76: 9 ")));
		String[] t = l.substring(0, l.indexOf('\n')).split(" ");
		go(Integer.parseInt(t[11]), Integer.parseInt(t[12]));
		pick(0);
		go(Integer.parseInt(t[16]), Integer.parseInt(t[17]));
		ok();
		// Moving onto an occupied cell raises a message and sends no move.
		assertEquals(0, count("32 move unit"));
		go(9, 7);
		sent("32 move unit: 0 9 7 ");
		frames(5);
		go(9, 7);
		pick(1);
		sent("30 remove unit: " + t[8] + " ");
	}

	@Test
	public void friendListRemovesTheSelectedEntry() {
		home("navList");
		radial(7);
		sent("-68 request: 3 0");
		until(() -> MainCanvas.currentScreen == ListScreen.getInstance() && ListScreen.entries.size() > 0);
		int id = ((Game) ListScreen.entries.elementAt(ListScreen.getInstance().selectedIndex)).id;
		press(-6);
		pick(0);
		sent("31 remove entry: " + id);
		// Ends when the list empties or its first entry is no longer the removed id.
		until(() -> ListScreen.entries.size() == 0 || ((Game) ListScreen.entries.elementAt(0)).id != id);
	}

	@Test
	public void serverMenusSendTheChoiceConfirmOnceAndExitAsks() {
		home("navMenu");
		radial(0);
		pick(1);
		sent("-77 menu choice: 4 0 1");
		ok();
		// A fresh opener makes the confirm go out once over two radial uses.
		Navigator.opener = new MenuOpener();
		for (int i = 0; i < 2; i++) {
			radial(8);
			ok();
		}
		new ReloadAction().execute();
		until(() -> count("-68 request: 3 1") == 3);
		assertEquals(1, count("85 confirm"));
		Navigator.disconnected();
		until(() -> MainCanvas.dialog instanceof MessageBox);
		press(-4);
		press(-5);
		Display d = Display.getDisplay(GameMidlet.instance);
		until(() -> d.getCurrent() instanceof Alert);
		// The canvas is made current again for later tests.
		d.setCurrent(MainCanvas.instance);
	}
}
