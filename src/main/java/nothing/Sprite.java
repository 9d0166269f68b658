/*
 * Positioned game object whose refresh and paint delegate to its Renderer view, which must be set
 * before either is called.
 */
package nothing;

import javax.microedition.lcdui.Graphics;

public final class Sprite extends Unit {
    public Renderer view;
    public int frame;
    public int rowIndex;
    public int colIndex;
    public int height;
    public int state;
    public int count;
    public byte kind;
    public short angle;
    public boolean visible;
    public boolean selected;
    public short originY;
    public short originX;
    public short extent;

    public Sprite() {
        this.state = 0;
        this.kind = 0;
    }

    public Sprite(int x, int y) {
        this.state = 0;
        this.kind = 0;
        this.x = x;
        this.y = y;
    }

    /**
     * The start position is also kept as 16-bit originX and originY, so values outside the short
     * range wrap.
     */
    public Sprite(int x, int y, int angle) {
        this.state = 0;
        this.kind = 0;
        this.x = x;
        this.y = y;
        this.originX = (short)x;
        this.originY = (short)y;
        this.angle = (short)angle;
    }

    public final void refresh() {
        this.view.update();
    }

    public final void paint(Graphics g) {
        this.view.paint(g);
    }
}
