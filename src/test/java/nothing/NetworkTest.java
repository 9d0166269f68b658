/*
 * Points the program's connection at a ServerSocket owned by the test, so outgoing frames are read
 * byte by byte and incoming ones written as an op byte, an unsigned short length and a payload.
 * local() logs in through TestHost first, and back() restores TestHost.port and reconnects after
 * tests that used it. The tests check request framing, that each handler reads only its own frame,
 * that a short frame is dropped alone, retry after a failed connect, and login.
 */
package nothing;

import static org.junit.Assert.*;

import java.io.*;
import java.net.*;
import java.util.Vector;

import org.junit.*;

import nothing.main.*;

public class NetworkTest {
	ServerSocket server;
	Socket peer;
	DataInputStream in;
	DataOutputStream out;

	@BeforeClass
	public static void up() throws Exception {
		TestHost.start();
	}

	/** Logs in at the stand-in, then points the program's connection at a socket of this test. */
	void local() throws IOException {
		TestHost.login("net");
		MainCanvas.dialog = null;
		// Port 0 lets the system choose a free port.
		server = new ServerSocket(0);
		// The old connection is closed and the port set before init(), so init() connects here;
		// accept() blocks until it does.
		Connection.getInstance().close();
		Connection.port = server.getLocalPort();
		Connection.init();
		peer = server.accept();
		in = new DataInputStream(peer.getInputStream());
		out = new DataOutputStream(peer.getOutputStream());
	}

	@After
	public void back() throws IOException {
		TestHost.frames(1);
		MainCanvas.closePopup();
		MainCanvas.dialog = null;
		// server stays null for tests that skip local(), and those leave the connection as it is.
		if (server != null) {
			Connection.getInstance().close();
			server.close();
			peer.close();
			Connection.port = TestHost.port;
			Connection.init();
		}
	}

	void frame(int op, byte[] payload) throws IOException {
		out.writeByte(op);
		out.writeShort(payload.length);
		out.write(payload);
	}

	static byte[] bytes(int... v) {
		byte[] b = new byte[v.length];
		for (int i = 0; i < v.length; i++) {
			// The cast keeps the low eight bits, so 4321 >> 8 gives 16 and 4321 & 255 gives 225,
			// read back as 16 * 256 + 225 = 4321.
			b[i] = (byte) v[i];
		}
		return b;
	}

	static byte[] intBytes(int value, int... rest) {
		// The int goes out high byte first, followed by the rest; intBytes(user, 4) gives five
		// bytes, matching "-37:5".
		byte[] r = bytes(rest), b = bytes(value >> 24, value >> 16, value >> 8, value);
		byte[] all = new byte[4 + r.length];
		System.arraycopy(b, 0, all, 0, 4);
		System.arraycopy(r, 0, all, 4, r.length);
		return all;
	}

	@Test
	public void requestsGoOutFramedAsWritten() throws IOException {
		local();
		FarmRequests.getInstance().plant(1002, 3, -1);
		assertEquals(12, in.readByte());
		// Seven bytes: an int, a byte and a short.
		assertEquals(7, in.readUnsignedShort());
		assertEquals(1002, in.readInt());
		assertEquals(3, in.readByte());
		assertEquals(-1, in.readShort());
		MessageSender.getInstance().sendByteInt(2, 5);
		assertEquals(-68, in.readByte());
		assertEquals(5, in.readUnsignedShort());
		assertEquals(2, in.readByte());
		assertEquals(5, in.readInt());
		String text = new String(new char[40000]).replace('\0', 'a');
		ChatService.getInstance().sendMessage(1, text);
		assertEquals(2, in.readByte());
		// 4 for the int, 2 for the UTF length and 40000 one-byte characters; above 32767, so it is
		// read unsigned.
		assertEquals(40006, in.readUnsignedShort());
		assertEquals(1, in.readInt());
		assertEquals(text, in.readUTF());
	}

	@Test
	public void eachFrameReachesItsHandlerBoundedToItself() throws IOException {
		local();
		final Vector seen = new Vector();
		final MessageHandler real = Connection.getInstance().handler;
		Connection.getInstance().handler = ev -> {
			try {
				// available() at the handler equals the frame's payload length, showing each
				// handler is bounded to its own frame.
				seen.addElement(ev.type + ":" + ev.input.available());
			} catch (IOException e) {
			}
			real.handle(ev);
		};
		int user = GameMidlet.player.id;
		// a tree without its optional kind: the next frame must not be read as one
		frame(-14, bytes(0, 5, 0, 6, 0, 0));
		frame(-37, intBytes(user, 4));
		frame(76, bytes(6, 0, 0, 4321 >> 8, 4321 & 255));
		frame(-41, new byte[40000]);
		out.flush();
		try {
			TestHost.until(() -> seen.size() == 3 && Navigator.balance == 4321);
		} finally {
			// Restored in finally so a timeout does not leave the wrapper for later tests.
			Connection.getInstance().handler = real;
		}
		assertEquals("-14:6", seen.elementAt(0));
		assertEquals("-37:5", seen.elementAt(1));
		assertEquals("-41:40000", seen.elementAt(2));
		assertEquals(4, GameMidlet.user.status);
		boolean tree = false;
		for (int i = 0; i < TileMap.objects.size(); i++) {
			Positioned p = (Positioned) TileMap.objects.elementAt(i);
			tree |= p.kind == MapUpdater.TREE_KIND && p.x / TileMap.tileSize == 5 && p.y / TileMap.tileSize == 6;
		}
		assertTrue(tree);
	}

	@Test
	public void aTruncatedFrameDropsOnlyItself() throws IOException {
		local();
		int money = GameMidlet.player.stats[0];
		// This frame carries an int and nothing more; money must stay unchanged and no dialog may
		// open, while the later frames still apply.
		frame(75, intBytes(money + 1));
		frame(-14, bytes(0, 9));
		frame(76, bytes(6, 0, 0, 0, 99));
		frame(-37, intBytes(GameMidlet.player.id, 2));
		out.flush();
		TestHost.until(() -> Navigator.balance == 99 && GameMidlet.user.status == 2);
		assertEquals(money, GameMidlet.player.stats[0]);
		assertNull(MainCanvas.dialog);
	}

	@Test
	public void aFailedRetryOffersTheRetryAgain() throws Exception {
		TestHost.login("netRetry");
		// Binding and then closing a socket gives a port nothing listens on, so the retry fails.
		ServerSocket closed = new ServerSocket(0);
		Connection.port = closed.getLocalPort();
		closed.close();
		Connection.getInstance().close();
		Navigator.disconnected();
		TestHost.press(-5);
		assertEquals(Texts.connectFailed + " 127.0.0.1:" + Connection.port, FarmTest.field(MessageBox.class, "title").get(MainCanvas.dialog));
		TestHost.press(-5);
		// Cancelling the exit brings the choice back.
		TestHost.press(-4);
		TestHost.press(-5);
		javax.microedition.lcdui.Display d = javax.microedition.lcdui.Display.getDisplay(GameMidlet.instance);
		new ExitCommandListener().commandAction(new javax.microedition.lcdui.Command(Texts.cancelLabel, javax.microedition.lcdui.Command.CANCEL, 2), d.getCurrent());
		// With the real port restored, the next retry reaches the login dialog.
		Connection.port = TestHost.port;
		TestHost.press(-5);
		assertSame(DialogScreen.getInstance(), MainCanvas.dialog);
	}

	@Test
	public void loginSetsThePlayerOnTheTownAndARefusalKeepsIt() {
		TestHost.login("netLogin");
		Player p = GameMidlet.player;
		assertTrue(p.id > 1001);
		assertEquals(200, p.stats[0]);
		assertEquals(5, p.stats[1]);
		assertSame(MainScreen.getInstance(), MainCanvas.currentScreen);
		MainCanvas.dialog = null;
		// A login by the same name is refused and must leave the current player as it is.
		ChatService.getInstance().submit("netLogin", "other");
		TestHost.until(() -> MainCanvas.dialog instanceof MessageBox);
		assertSame(p, GameMidlet.player);
		TestHost.login("netLogin2");
		assertTrue(TileMap.actors.contains(GameMidlet.player));
		assertFalse(TileMap.actors.contains(p));
	}
}
