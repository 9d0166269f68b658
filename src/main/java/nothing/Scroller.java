package nothing;

import nothing.main.MainCanvas;

/**
 * Touch scrolling of the ItemMenu strip: a horizontal drag on the strip becomes left/right key
 * presses, one per step the drag covers, so the menu moves as it does with the keys.
 */
public final class Scroller {
	private int x;
	private int y;
	private int step;
	private int top;
	private int left;
	private int height;
	private int right;
	private int length;
	private int count;
	private int index;
	private int startIndex;
	private boolean dragging;

	/**
	 * The strip starts left after x and top below y and is height high; it is length long, but
	 * no wider than the panel that starts at x and is centred on the screen, less left and right.
	 * step is the pixels per item, count the items.
	 */
	public void setup(int x, int y, int step, int top, int length, int left, int height, int right, int count) {
		this.x = x;
		this.y = y;
		this.step = step;
		this.top = top;
		this.left = left;
		this.height = height;
		this.right = right;
		this.length = length;
		this.count = count;
		this.dragging = false;
		setPosition(index);
	}

	public void setPosition(int index) {
		if (index >= count) {
			index = count - 1;
		}
		this.index = index < 0 ? 0 : index;
	}

	public void update() {
		if (step <= 0 || count <= 0) {
			return;
		}
		int w = Math.min(length, MainCanvas.screenWidth - 2 * x - left - right);
		if (MainCanvas.pointerPressed && MainCanvas.isPointerInRect(x + left, y + top + MainCanvas.touchOffsetY, w, height)) {
			dragging = true;
			startIndex = index;
		}
		if (!dragging) {
			return;
		}
		int want = startIndex + (MainCanvas.dragDeltaX() + (MainCanvas.dragDeltaX() >= 0 ? step / 2 : -step / 2)) / step;
		if (want >= count) {
			want = count - 1;
		}
		if (want < 0) {
			want = 0;
		}
		if (want > index) {
			MainCanvas.keyStates[6] = true;
			index++;
		} else if (want < index) {
			MainCanvas.keyStates[4] = true;
			index--;
		}
		if (MainCanvas.pointerReleased) {
			dragging = false;
		}
	}
}
