package nothing.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import nothing.Connection;
import nothing.DialogScreen;
import nothing.MainScreen;

public class StartTest {
	@BeforeClass
	public static void up() throws Exception {
		// Returns at once after the first call, so every test class in the JVM shares one host.
		TestHost.start();
	}

	@Test
	public void startConnectsAndShowsTheLoginDialog() {
		assertNotNull(GameMidlet.instance);
		assertNotNull(Connection.getInstance());
		assertSame(DialogScreen.getInstance(), TestHost.firstDialog);
	}

	@Test
	public void keysMapToGameKeyNumbers() {
		MainCanvas canvas = MainCanvas.instance;
		assertEquals(12, canvas.gameKey(-6));
		assertEquals(13, canvas.gameKey(-7));
		assertEquals(5, canvas.gameKey(Canvas.KEY_NUM5));
		assertEquals(2, canvas.gameKey(-1));
		assertEquals(6, canvas.gameKey(-4));
		assertEquals(-1, canvas.gameKey(Canvas.KEY_STAR));
		// The open dialog is put aside so the key reaches the canvas's own key state, then
		// restored at the end.
		nothing.Screen dialog = MainCanvas.dialog;
		MainCanvas.dialog = null;
		canvas.keyPressed(Canvas.KEY_NUM8);
		// The press is checked only after a frame has run.
		MainCanvas.step();
		assertTrue(MainCanvas.isKeyPressed(8));
		assertTrue(MainCanvas.keyStates[8]);
		canvas.keyReleased(Canvas.KEY_NUM8);
		MainCanvas.step();
		assertFalse(MainCanvas.isKeyPressed(8));
		assertFalse(MainCanvas.keyStates[8]);
		MainCanvas.dialog = dialog;
	}

	@Test
	public void aMessageTakesInputBeforeTheScreenAndClosesBackToIt() {
		TestHost.login("starter");
		TestHost.until(() -> MainCanvas.currentScreen == MainScreen.getInstance());
		MainCanvas.dialog = null;
		MainCanvas.showMessage("x");
		assertNotNull(MainCanvas.dialog);
		// Holding 6 for five frames must leave the player's x unchanged while the message is open.
		int x = GameMidlet.player.x;
		MainCanvas.instance.keyPressed(Canvas.KEY_NUM6);
		TestHost.frames(5);
		MainCanvas.instance.keyReleased(Canvas.KEY_NUM6);
		assertEquals(x, GameMidlet.player.x);
		TestHost.press(Canvas.KEY_NUM5);
		assertEquals(null, MainCanvas.dialog);
		assertSame(MainScreen.getInstance(), MainCanvas.currentScreen);
	}
}
