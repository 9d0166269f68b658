/*
 * Holds a text and its scroll position for scrolling display; each scroll call advances scrollPos
 * by step and wraps it to -20 once it passes maxOffset minus the visible width.
 */
package nothing;

public final class ScrollingText extends Positioned {

	private int step = 1;
	public int scrollPos = 0;
	public int maxOffset;
	public String text;
	public String label;
	public int scrollStart = 0;

    public ScrollingText() {
        
    }
    
    public ScrollingText(String text, int maxOffset) {
        this.text = text;
        this.maxOffset = maxOffset;
    }
    
    public ScrollingText(int x, int y, String string) {
		this.x = x;
		this.y = y;
		text = string;
	}

	public final void scroll(int viewWidth) {
		scrollPos += step;
		if(scrollPos > (maxOffset - viewWidth)) {
			// restart a little before the beginning
			scrollPos = -20;
			
		}
	}
}
