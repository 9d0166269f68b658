package nothing.main;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import nothing.*;

public class UiTest {
	static StringBuffer log = new StringBuffer();
	static Screen rec = new Screen() {
		public void onCommand(int id) {
			log.append("c" + id);
		}

		public void onConfirm(int id) {
			log.append("k" + id);
		}
	};
	Screen dialog, screen;

	@Before
	public void up() throws Exception {
		TestHost.start();
		dialog = MainCanvas.dialog;
		screen = MainCanvas.currentScreen;
		MainCanvas.dialog = null;
		MainCanvas.currentScreen = rec;
		log.setLength(0);
		InputMethod.select(InputMethod.TELEX);
		InputField.capsLock = false;
	}

	@After
	public void down() {
		MainCanvas.closeMenus();
		MainCanvas.dialog = dialog;
		MainCanvas.currentScreen = screen;
		InputMethod.select(InputMethod.TELEX);
	}

	static void keys(int... codes) {
		for (int k : codes) {
			TestHost.press(k);
		}
	}

	@Test
	public void menuListWrapsRunsTheChoiceAndCloses() {
		MenuList m = MainCanvas.menu;
		Vector v = new Vector();
		v.addElement(new MenuItem("a", 7));
		v.addElement(new MenuItem("b", () -> log.append("b")));
		v.addElement(new MenuItem("c", 9));
		m.showList(v, 0);
		keys(-1, -6); // up from the first wraps to the last; left soft key chooses
		assertFalse(m.visible);
		m.showList(v, 0);
		keys(-2, -6); // the action runs instead of the command
		m.showList(v, 0);
		keys(-2, -7); // right soft key only closes
		assertFalse(m.visible);
		m.showList(v, 0);
		TestHost.frames(10);
		TestHost.tap(m.scrollX + 10, m.baseY + 1 + Metrics.rowHeight / 2);
		assertFalse(m.visible);
		assertEquals("k9bk7", log.toString());
		// the strip: left from the first wraps to the last, right from the last to the first
		m.showItems(v, MainCanvas.centerX, 40, 40);
		keys(-3, -6);
		m.showItems(v, MainCanvas.centerX, 40, 40);
		keys(-4, -6);
		assertFalse(m.visible);
		assertEquals("k9bk7k9k7", log.toString());
		// a quick swipe to the left flings a long strip
		for (int i = 0; i < 7; i++) {
			v.addElement(new MenuItem("d", 9));
		}
		m.showItems(v, MainCanvas.centerX, 40, 40);
		TestHost.frames(10);
		int y = m.baseY + 20;
		MainCanvas.instance.pointerPressed(MainCanvas.centerX, y);
		MainCanvas.instance.pointerDragged(MainCanvas.centerX - 5, y);
		TestHost.frames(3);
		MainCanvas.instance.pointerDragged(MainCanvas.centerX - 65, y);
		MainCanvas.instance.pointerReleased(MainCanvas.centerX - 65, y);
		TestHost.frames(1);
		assertTrue(m.velocity > 0);
	}

	@Test
	public void messageBoxChoicesCycleAndTheCommandReachesTheScreen() {
		MainCanvas.askYesNo("q", 42);
		keys(-4, -4, -5); // right twice wraps back to yes
		assertNull(MainCanvas.dialog);
		MainCanvas.askYesNo("q", 43);
		keys(-3, -5); // left wraps to no (-1): only closes
		assertNull(MainCanvas.dialog);
		int bar = MainCanvas.viewHeight - MainCanvas.softKeyHeight - Metrics.rowHeight / 2 - 18 * Screen.scale - 6;
		MainCanvas.askYesNo("q", 44);
		TestHost.tap(MainCanvas.centerX + 50, bar); // a tap right of the label cycles
		assertNotNull(MainCanvas.dialog);
		TestHost.tap(MainCanvas.centerX, bar); // a tap on the label chooses: no
		assertNull(MainCanvas.dialog);
		MainCanvas.showMessage("m");
		TestHost.tap(MainCanvas.centerX, bar);
		assertNull(MainCanvas.dialog);
		assertEquals("c42", log.toString());
	}

	@Test
	public void dialogFocusWrapsAndTheFocusedRowTakesTypedKeys() throws Exception {
		InputField[] r = { new InputField(), new InputField() };
		DialogScreen d = new DialogScreen();
		d.open(r, "t", new String[][] { { "a", "" }, { "b", "" } }, new Transition("ok", () -> log.append("ok")));
		MainCanvas.dialog = d;
		// a label that fits ends before its row's box, clear of the margin
		javax.microedition.lcdui.Image shot = javax.microedition.lcdui.Image.createImage(MainCanvas.screenWidth, MainCanvas.screenHeight);
		d.paint(shot.getGraphics());
		java.lang.reflect.Field left = DialogScreen.class.getDeclaredField("left");
		left.setAccessible(true);
		int[] band = new int[15 * r[0].rowHeight];
		shot.getRGB(band, 0, 15, left.getInt(d) + 5, r[0].y, 15, r[0].rowHeight);
		for (int px : band) {
			assertEquals(band[0], px);
		}
		keys(-2, -2, -1); // down from the last and up from the first wrap
		assertTrue(r[1].isEditing() && !r[0].isEditing());
		keys(-1);
		for (char c : "Vieetj".toCharArray()) {
			MainCanvas.instance.keyPressed(c); // all in one frame: none is lost
		}
		keys(Canvas.KEY_NUM2, Canvas.KEY_NUM2); // multi-tap b; 2 does not move the focus
		assertTrue(r[0].isEditing());
		assertEquals("Vi\u1ec7tb", r[0].getText());
		assertEquals("", r[1].getText());
		keys(Canvas.KEY_STAR, -7); // star and the row's soft key erase
		assertEquals("Vi\u1ec7", r[0].getText());
		keys(-5, -6); // OK runs, the left soft key dismisses
		assertEquals("ok", log.toString());
		assertNull(MainCanvas.dialog);
	}

	static String type(String keys) {
		InputField f = new InputField();
		for (char c : keys.toCharArray()) {
			f.onKey(c);
		}
		return f.getText();
	}

	@Test
	public void telexComposesMarksAndTonesEnglishDoesNot() {
		assertEquals("h\u00f2a qu\u00e0 g\u00ec \u0111\u00e2 aa as a ng\u01b0\u1eddi o\u00e0i to\u00e1n",
				type("hoaf quaf gif ddaa aaa ass asz nguowif oaif toans"));
		InputMethod.select(InputMethod.ENGLISH);
		assertEquals("aas", type("aas"));
	}

	@Test
	public void fontWrapsAtBreaksBetweenWordsAndInsideLongWords() {
		Font f = MainCanvas.font;
		int w = f.stringWidth("aa bb");
		assertEquals("[aa bb]", f.wrap("aa bb", w).toString());
		assertEquals("[aa, bb, cc]", f.wrap("aa bb\ncc", w - 1).toString());
		String[] l = f.wrapText("abcdefgh", f.stringWidth("abc"));
		String all = "";
		for (String s : l) {
			assertTrue(f.stringWidth(s) <= f.stringWidth("abc"));
			all += s;
		}
		assertEquals("abcdefgh", all);
		assertTrue(l.length >= 3);
	}
}
