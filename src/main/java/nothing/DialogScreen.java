/*
 * Shows a centered modal box of InputField rows under a title, sized from the row count and screen
 * size when open is called. Each handleInput tick updates every row and moves focus with the up
 * and down keys, wrapping at both ends, before the base class handles soft keys. Key events reach
 * only rows in edit mode. The close key's command 0 clears MainCanvas.dialog, and any other
 * command passes to the current screen. open must run before input or painting, since rows starts
 * null.
 */
package nothing;

import javax.microedition.lcdui.Graphics;

import nothing.main.MainCanvas;

/**
 * Modal form of InputField rows; up and down move focus, and the focused row's action becomes the
 * third soft key.
 */
public final class DialogScreen extends Overlay {
    public static DialogScreen instance;
    private InputField[] rows;
    private String title;
    private int left;
    private int top;
    private int width;
    private int height;
    private int selected;
    private int minWidth;
    private String[][] rowLabels;

    public static DialogScreen getInstance() {
        return instance == null ? (instance = new DialogScreen()) : instance;
    }

    public final void onCommand(int command) {
        switch (command) {
            case 0:
                MainCanvas.dialog = null;
                break;
            default:
                // Any other id is forwarded to whatever screen is current beneath the dialog.
                MainCanvas.currentScreen.onCommand(command);
        }

    }

    public DialogScreen() {
        // Width grows by 88 per layout variant, for example 200 at variant 0 and 288 at variant 1,
        // and is then centered horizontally.
        this.width = 200 + MainCanvas.layoutVariant * 88;
        this.left = (MainCanvas.screenWidth - this.width) / 2;
    }

    public final void open(InputField[] rows, String title, String[][] labels, Transition okKey) {
        super.primaryKey = new Transition(Texts.closeLabel, 0);
        super.secondaryKey = okKey;
        this.title = title;
        this.rows = rows;
        this.rowLabels = labels;
        // Every row takes twice rows[0].rowHeight, so rows must be non-empty and all rows are
        // treated as equal in height; for example, three rows of 20 add 120 to the fixed title and
        // padding part.
        this.height = Component.statusBarHeight + Screen.fontPad + Screen.lineHeight + (rows[0].rowHeight << 1) * rows.length + MainCanvas.layoutVariant * 12;
        // Centered in the screen area above the soft-key bar.
        this.top = (MainCanvas.screenHeight - MainCanvas.softKeyHeight - this.height) / 2;

        for(int i = 0; i < rows.length; ++i) {
            // All value boxes share one width, reduced by the first label's width, so every value
            // column lines up on the right edge.
            rows[i].valueWidth = this.width - 40 * (MainCanvas.layoutVariant + 1) - MainCanvas.font.stringWidth(labels[0][0]);
            rows[i].valueX = this.left + this.width - rows[i].valueWidth - 10 * (MainCanvas.layoutVariant + 1);
            // Rows are stacked 2*rowHeight apart below the title line; for example, row 2 with
            // height 20 starts 80 pixels below row 0.
            rows[i].y = this.top + Frame.titleHeight + Screen.fontPad + Screen.lineHeight + (rows[0].rowHeight * i << 1);
        }

        // Minimum width handed to Painter: the title width plus padding, but never below 50 +
        // 20*scale.
        this.minWidth = MainCanvas.font.stringWidth(title) + 20 * Screen.scale;
        if (this.minWidth < 50 + 20 * Screen.scale) {
            this.minWidth = 50 + 20 * Screen.scale;
        }

        this.selected = 0;
        // Focus restarts on the first row each time the dialog opens.
        this.refreshRows();
    }

    public final void handleInput() {
        for(int i = 0; i < this.rows.length; ++i) {
            this.rows[i].update();
        }

        boolean changed = false;
        if (MainCanvas.isKeyPressed(2)) {
            --this.selected;
            if (this.selected < 0) {
                // Wraps from the first row to the last; for example, with three rows, 0 goes to 2.
                this.selected = this.rows.length - 1;
            }

            changed = true;
        } else if (MainCanvas.isKeyPressed(8)) {
            ++this.selected;
            if (this.selected > this.rows.length - 1) {
                this.selected = 0;
            }

            changed = true;
        }

        if (changed) {
            // Focus and the third soft key are recomputed only when the selection moved.
            this.refreshRows();
        }

        super.handleInput();
    }

    private void refreshRows() {
        for(int i = 0; i < this.rows.length; ++i) {
            this.rows[i].setFocused(false);
        }

        // Clearing every row first leaves exactly one row focused.
        this.rows[this.selected].setFocused(true);
        // The third soft key follows the focused row, so it changes as focus moves.
        super.tertiaryKey = this.rows[this.selected].action;
    }

    public final void onKey(int keyCode) {
        for(int i = 0; i < this.rows.length; ++i) {
            // Only rows in edit mode receive typed keys, and the base class still sees every key
            // afterwards.
            if (this.rows[i].isEditing()) {
                this.rows[i].onKey(keyCode);
            }
        }

        super.onKey(keyCode);
    }

    public final void paint(Graphics g) {
        MainCanvas.paintHud(g);
        Painter.paint(g, this.left, this.top, this.height, this.width, 0, 0, Frame.getInstance().bgColor, this.minWidth, Frame.titleHeight, 1, 1, Frame.getInstance().borderColor, Frame.getInstance().shadowColor, this.title);

        for(int i = 0; i < this.rows.length; ++i) {
            g.setClip(this.left + 4 * Screen.scale, this.top, this.width - 8 * Screen.scale, this.height);
            int labelX;
            // The label is right-aligned 5 pixels left of its value box, but clamped to the inner
            // left edge when it is too wide.
            if ((labelX = this.rows[i].valueX - MainCanvas.font.stringWidth(this.rowLabels[i][0]) - 5) < this.left + 4 * Screen.scale + 5) {
                labelX = this.left + 4 * Screen.scale + 5;
            }

            int lines = 2;
            // An empty second label means a one-line label; that entry must not be null.
            if (this.rowLabels[i][1].equals("")) {
                lines = 1;
            }

            for(int j = 0; j < lines; ++j) {
                // Lines are centered on the row's middle; with rowHeight 20, lineHeight 12 and two
                // lines, they start at y-2 and y+10.
                MainCanvas.font.drawString(g, this.rowLabels[i][j], labelX, this.rows[i].y + this.rows[i].rowHeight / 2 - Screen.lineHeight * lines / 2 + Screen.lineHeight * j, 0);
            }

            this.rows[i].paint(g);
        }

        if (Tooltip.visible) {
            Tooltip.paint(g);
        }

        // Base painting runs last, after the rows and any tooltip.
        super.paint(g);
    }
}
