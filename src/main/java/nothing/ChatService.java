package nothing;

/**
 * Login and channel chat requests.
 * 1 login: UTF name, UTF password (answer: 77).
 * 2 channel message: int channelId, UTF text.
 * 3 channel message with the tab's member names appended: int channelId, UTF text.
 */
public final class ChatService extends PacketWriter {
	private static ChatService instance;

	public static ChatService getInstance() {
		if (instance == null) {
			instance = new ChatService();
		}
		return instance;
	}

	public void submit(String name, String password) {
		beginPacket((byte) 1);
		writeText(name);
		writeText(password);
		endPacket();
	}

	public void sendMessage(int channelId, String text) {
		beginPacket((byte) 2);
		writeInt(channelId);
		writeText(text);
		endPacket();
	}

	public void sendWithMembers(int channelId, String text) {
		beginPacket((byte) 3);
		writeInt(channelId);
		writeText(text);
		endPacket();
	}
}
