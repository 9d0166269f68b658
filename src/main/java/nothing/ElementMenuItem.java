/*
 * Menu entry whose picture is drawn by its Goods element at the given position; label and action
 * are kept by MenuItem.
 */
package nothing;

import javax.microedition.lcdui.Graphics;

final class ElementMenuItem extends MenuItem {
    private final Goods element;

    ElementMenuItem(String label, Sound action, Goods element) {
        super(label, action);
        this.element = element;
    }

    public final void paint(Graphics g, int x, int y) {
        element.paint(g, x, y);
    }
}
