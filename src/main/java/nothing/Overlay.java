package nothing;

/**
 * A screen shown over another one as the open dialog (MainCanvas.dialog).
 */
public class Overlay extends Screen {

	public Overlay() {
	}
}
