package nothing.main;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import nothing.ChatService;

/**
 * Test host: the stand-in server (stubs/GameServer.java) as a process and the MIDlet under
 * MicroEmulator's headless host, both started once per test JVM. The loop thread is stopped so
 * that tests run frames themselves with {@link #frames(int)}.
 */
public final class TestHost {
	public static int port;
	/** The dialog the start showed. */
	public static nothing.Screen firstDialog;

	public static synchronized void start() throws Exception {
		if (MainCanvas.instance != null) {
			return;
		}
		ServerSocket probe = new ServerSocket(0);
		port = probe.getLocalPort();
		probe.close();
		final Process server = new ProcessBuilder("java", "stubs/GameServer.java", String.valueOf(port))
				.redirectErrorStream(true).redirectOutput(new File("target/stand-in.log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			try {
				new Socket("127.0.0.1", port).close();
				break;
			} catch (Exception e) {
				if (System.currentTimeMillis() > end) {
					throw e;
				}
				Thread.sleep(200);
			}
		}
		System.setProperty("java.awt.headless", "true");
		System.setProperty("server.host", "127.0.0.1");
		System.setProperty("server.port", String.valueOf(port));
		org.microemu.app.Headless.main(new String[] { "--resizableDevice", "240", "320", "--appclassloader",
				"system", "nothing.main.GameMidlet" });
		end = System.currentTimeMillis() + 20000;
		while (MainCanvas.instance == null || MainCanvas.dialog == null) {
			if (System.currentTimeMillis() > end) {
				throw new IllegalStateException("the MIDlet did not show its login dialog");
			}
			Thread.sleep(50);
		}
		firstDialog = MainCanvas.dialog;
		MainCanvas.instance.stop();
		Thread.sleep(100);
	}

	/** Logs in through the program's own request and waits for the stand-in's answer. */
	public static void login(String name) {
		ChatService.getInstance().submit(name, "pw");
		until(() -> GameMidlet.player != null && name.equals(GameMidlet.player.name));
		frames(3);
	}

	public static void frames(int n) {
		for (int i = 0; i < n; i++) {
			MainCanvas.step();
		}
	}

	/** A key pressed and released, each followed by a frame. */
	public static void press(int keyCode) {
		MainCanvas.instance.keyPressed(keyCode);
		MainCanvas.step();
		MainCanvas.instance.keyReleased(keyCode);
		MainCanvas.step();
	}

	/** A key held through n frames, as a thumb holds it, then released. */
	public static void hold(int keyCode, int n) {
		MainCanvas.instance.keyPressed(keyCode);
		frames(n);
		MainCanvas.instance.keyReleased(keyCode);
		MainCanvas.step();
	}

	public static void tap(int x, int y) {
		MainCanvas.instance.pointerPressed(x, y);
		MainCanvas.step();
		MainCanvas.instance.pointerReleased(x, y);
		MainCanvas.step();
	}

	/** Runs frames until the condition holds; fails after ten seconds. */
	public static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached");
			}
			MainCanvas.step();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
