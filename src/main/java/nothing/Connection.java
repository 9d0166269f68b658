package nothing;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * The one connection to the game server. Frames both ways: opcode (signed byte), payload length
 * (unsigned short), payload. A reader thread turns incoming frames into Packets and queues them;
 * the game loop calls processIncoming() each frame, which hands each packet on in that thread:
 * negative opcodes to handler (NetworkHandler), the others to MessageDispatcher.instance.
 * host and port come from the settings (GameMidlet).
 */
public final class Connection {
	public static String host = "localhost";
	public static int port;

	private static Connection instance;

	public MessageHandler handler;

	private StreamConnection socket;
	private DataInputStream in;
	private DataOutputStream out;
	private Thread reader;
	private final Vector queue = new Vector();
	private volatile boolean open;
	private volatile boolean lost;

	public static Connection getInstance() {
		if (instance == null) {
			instance = new Connection();
		}
		return instance;
	}

	/**
	 * Opens the socket to host:port unless it is open and creates the packet dispatcher if there is
	 * none. A failed open throws a RuntimeException with the cause's message.
	 */
	public static void init() {
		if (MessageDispatcher.instance == null) {
			MessageDispatcher.instance = new MessageDispatcher();
		}
		Connection c = getInstance();
		if (!c.open) {
			try {
				c.connect();
			} catch (IOException e) {
				throw new RuntimeException("connect " + host + ":" + port + ": " + e.getMessage());
			}
		}
	}

	public boolean isOpen() {
		return open;
	}

	private void connect() throws IOException {
		socket = (StreamConnection) Connector.open("socket://" + host + ":" + port);
		in = socket.openDataInputStream();
		out = socket.openDataOutputStream();
		open = true;
		lost = false;
		// Each reader keeps the stream of its own connection, also once a newer one has replaced it.
		final DataInputStream input = in;
		reader = new Thread() {
			public void run() {
				read(input);
			}
		};
		reader.start();
	}

	/** The reader thread: one Packet per frame, queued for processIncoming. */
	private void read(DataInputStream input) {
		try {
			while (open) {
				byte opcode = input.readByte();
				int length = input.readUnsignedShort();
				byte[] payload = new byte[length];
				input.readFully(payload);
				queue.addElement(new Packet(opcode, payload));
			}
		} catch (IOException e) {
			// Only a failure of the open connection is a loss, not the end of one that close() ended.
			if (open && input == in) {
				lost = true;
				close();
			}
		}
	}

	/**
	 * Handles every packet received since the last call, in order. A packet that fails is dropped
	 * alone; the next one is handled as usual.
	 */
	public void processIncoming() {
		while (queue.size() > 0) {
			Packet packet = (Packet) queue.elementAt(0);
			queue.removeElementAt(0);
			try {
				if (packet.opcode < 0) {
					if (handler != null) {
						handler.handle(new Message(packet));
					}
				} else if (MessageDispatcher.instance != null) {
					MessageDispatcher.instance.dispatchPacket(packet);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (lost) {
			lost = false;
			Navigator.disconnected();
		}
	}

	/** Sends one frame. Nothing is sent while the connection is closed or for a payload over 65535 bytes. */
	public synchronized void send(byte opcode, byte[] payload) {
		if (!open || payload.length > 0xFFFF) {
			return;
		}
		try {
			out.writeByte(opcode);
			out.writeShort(payload.length);
			out.write(payload);
			out.flush();
		} catch (IOException e) {
			lost = true;
			close();
		}
	}

	public synchronized void close() {
		open = false;
		try {
			if (in != null) {
				in.close();
			}
		} catch (IOException e) {
		}
		try {
			if (out != null) {
				out.close();
			}
		} catch (IOException e) {
		}
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
		}
		in = null;
		out = null;
		socket = null;
	}
}
