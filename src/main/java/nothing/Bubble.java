/*
 * Speech bubble with a timed lifetime. setText wraps the text into lines and sizes the box, and
 * update counts the timer down each tick and reports when it runs out. paint draws corners, fill,
 * border, tail and the centered lines. The static block loads the two corner fonts and tail images
 * once from a resource bundle, then releases the bundle. style picks the plain or highlighted look
 * for all of painting.
 */
package nothing;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import nothing.main.MainCanvas;

public final class Bubble {
    String[] lines;
    private static Font[] CORNERS = new Font[2];
    private static Image[] tailImages = new Image[2];
    public int height;
    private byte style = 0;
    /**
     * Ticks left; update decrements it only while positive, so a negative value never reaches zero
     * and the bubble never expires.
     */
    private int timer;
    private int posX;
    private int posY;
    private int width;
    /**
     * Corner size in pixels, also used as the height of the top and bottom fill bands in paint.
     */
    private static short PADDING = 8;

    static {
        // init must come before the loads and dispose after them, because loadImage reads the
        // shared ResourceBundle instance.
        ResourceBundle.init(Texts.bubbleResource);
        CORNERS[0] = Font.load("c", PADDING, PADDING);
        CORNERS[1] = Font.load("cB", PADDING, PADDING);
        tailImages[0] = ResourceBundle.loadImage("ar");
        tailImages[1] = ResourceBundle.loadImage("ara");
        ResourceBundle.dispose();
    }

    public Bubble() {
    }

    /**
     * style indexes CORNERS and tailImages, so it must be 0 or 1.
     */
    public Bubble(int i, String s, byte style) {
    this.style = style;
    setText(i, s);
  }

    public final void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }

    public final boolean update() {
        if (timer > 0) {
            timer--;
        }
        if (timer == 0) {
            return true;
        }
        // In the zoomed-out or overview main screen the position is clamped to stay on screen;
        // e.g. posY 5 with height 30 becomes 40, and posX 10 becomes 32.
        if (MainCanvas.currentScreen instanceof MainScreen && (MainScreen.zoomedOut || MainScreen.overview)) {
            if (posY - height < 0) {
                posY = height + 10;
            }
            if (posX - 30 < 0) {
                posX = 32;
            }
            if (posX + 30 > MainCanvas.screenWidth) {
                posX = MainCanvas.screenWidth - 40;
            }
        }
        return false;
    }

    public final void setText(int i, String s) {
        // Wrap width is 80 scaled units minus 25 for margins; a single line then shrinks the width
        // to its measured width plus 20, with a floor of 30 scaled units.
        width = 80 * Screen.scale;
        lines = MainCanvas.font.wrapText(s, width - 25);
        height = Screen.lineHeight * lines.length + 4 + 4;
        // Height never drops below two corners, so the corner frames can't overlap; e.g. one line
        // of height 12 gives 20, above the 16 minimum.
        if (height < (PADDING << 1)) {
            height = PADDING << 1;
        }
        if (lines.length == 1) {
            width = MainCanvas.font.stringWidth(lines[0]) + 20;
        }
        if (width < 30 * Screen.scale) {
            width = 30 * Screen.scale;
        }
        timer = i;
    }

    public final void paint(Graphics g) {
        int scale = Screen.scale;
        // Position scaling is dropped in the zoomed-out or overview main screen, which matches the
        // clamping done in update.
        if (MainCanvas.currentScreen == MainScreen.instance && (MainScreen.zoomedOut || MainScreen.overview)) {
            scale = 1;
        }
        int left = posX * scale - width / 2;
        int top = posY * scale - height;
        int w = width;
        int h = height;
        int fillColor = (style == 1) ? 0xFFF1CC : 0xFFFFFF;
        int borderColor = (style == 1) ? 0xE43A00 : 1;
        byte corner = style;

        // Draw corners
        Graphics graphics = g;
        CORNERS[corner].drawFrame(0, left, top, 0, graphics);
        CORNERS[corner].drawFrame(1, left + w - PADDING, top, 0, graphics);
        CORNERS[corner].drawFrame(3, left, top + h - PADDING, 0, graphics);
        CORNERS[corner].drawFrame(2, left + w - PADDING, top + h - PADDING, 0, graphics);

        // Draw fill
        g.setColor(fillColor);
        // Fill covers the top and bottom strips between the corners, then the full-width middle
        // band.
        g.fillRect(left + PADDING, top, w - (PADDING << 1), PADDING);
        g.fillRect(left + PADDING, top + h - PADDING, w - (PADDING << 1), PADDING - 1);
        g.fillRect(left, top + PADDING, w, h - (PADDING << 1));

        // Draw borders
        g.setColor(borderColor);
        g.fillRect(left + PADDING, top, w - (PADDING << 1), 1);
        g.fillRect(left + PADDING, top + h - 1, w - (PADDING << 1), 1);
        g.fillRect(left, top + PADDING, 1, h - (PADDING << 1));
        g.fillRect(left + w - 1, top + PADDING, 1, h - (PADDING << 1));

        // The tail image hangs centered below posX.
        g.drawImage(tailImages[style], posX * scale, posY * scale - 1, Graphics.HCENTER | Graphics.TOP);

        byte lineHeight = Screen.lineHeight;
        for (int i = 0; i < lines.length; i++) {
            // x reduces to posX * scale, the bubble's horizontal center.
            int x = posX * scale - width / 2 + width / 2;
            int y = posY * scale - height / 2 + i * lineHeight - lines.length * lineHeight / 2;
            MainCanvas.font.drawString(g, lines[i], x, y, 2);
        }
    }
}
