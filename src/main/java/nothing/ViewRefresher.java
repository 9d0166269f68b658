package nothing;

import nothing.main.MainCanvas;

/** Asks the canvas to lay out and redraw on its next frame. */
public final class ViewRefresher {
	public static void refresh() {
		MainCanvas.needsRefresh = true;
	}
}
