package nothing;

/** The OK of a server notice asked the first time: sends the request the notice asked about. */
public final class ConfirmAction implements Sound {
	public final void execute() {
		MessageSender.getInstance().sendRequest();
	}
}
