package nothing;

/** Receives the incoming frames with negative opcodes (Connection.handler). */
public interface MessageHandler {
	void handle(Message ev);
}
