/*
 * Runs a horizontally scrolling item picker drawn over the map view. It lists ItemRegistry entries
 * that cost something and match the menu type, the Menu's category and an optional id filter.
 * openMenu rebuilds the list, layout sizes the panel and configures MainCanvas.scroller, and
 * update eases the strip toward the selected item each tick. Left and right moves change the
 * selection, which refreshSelection mirrors into the Menu's slots; up and down step the filter and
 * rebuild the list. Command 0 opens a payment dialog for the selection, and while the panel is
 * closed, input drives the map view and game update instead.
 */
package nothing;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import nothing.main.MainCanvas;
import nothing.main.GameMidlet;

public final class ItemMenu extends Component {
    public static ItemMenu instance;
    public int menuType;
    public Vector items;
    private int originX;
    private int originY;
    int selectedIndex;
    private int selectedItemId;
    /**
     * Frames left to highlight the up arrow (negative) or the down arrow (positive); update moves
     * it one step toward zero.
     */
    private int arrowTicksV;
    /**
     * Works like arrowTicksV for the left and right arrows, and is set to twice the scroll step.
     */
    private int arrowTicksH;
    private int labelWidth;
    private int margin;
    private int itemSpacing;
    /**
     * Id filter: 10, 20, 30, 40 or 50 restricts the list to that id, and any other value admits
     * all entries.
     */
    int filter;
    private int topOffset;
    Menu menu;
    boolean open;
    /**
     * Pixel offset the strip eases toward, equal to selectedIndex times itemSpacing.
     */
    private static int targetScroll;
    private static int scrollX;
    /**
     * Carried easing remainder, left within 0..15 after each step.
     */
    private static int scrollSpeed;
    private static int scrollDelta;
    private String headerText;
    public static IconSet iconSet;
    private int panelWidth;
    private int panelHeight;
    /**
     * Header scroll position in pixels; values below zero count down a pause before scrolling
     * starts.
     */
    private int headerScroll;
    public int lastFilter;

    public static ItemMenu getInstance() {
        return instance == null ? (instance = new ItemMenu()) : instance;
    }

    public final void onEnter() {
        new Transition(Texts.closeLabel, 2);
    }

    public ItemMenu() {
        this.menuType = 0;
        this.open = false;
        this.selectedItemId = -1;
        this.filter = 10;
        this.headerText = "";
        // Starting at -20 holds the header still for 20 frames before it scrolls.
        this.headerScroll = -20;
        this.lastFilter = -1;
        this.onEnter();
        this.margin = Screen.gapSmall + 4;
        this.labelWidth = MainCanvas.layout.getLabelWidth();
    }

    public final void openMenu(int type, Menu menu) {
        this.selectedItemId = -1;
        this.menuType = type;
        this.items = new Vector();
        // Types 3 and 8 always list without an id filter.
        if (this.menuType == 3 || this.menuType == 8) {
            this.filter = -1;
        }

        this.collectItems(this.menuType, menu);
        ViewRefresher.refresh();
    }

    public final void collectItems(int type, Menu menu) {
        for(int i = 0; i < ItemRegistry.entries.length; ++i) {
            // Entries with parent -2 are skipped, and a child entry takes its parent's category.
            if (ItemRegistry.entries[i].parent != -2) {
                RegistryEntry entry = ItemRegistry.entries[i];
                byte category = entry.parent >= 0 ? ItemRegistry.entries[entry.parent].category : entry.category;
                // a filter of 10, 20, 30, 40 or 50 only admits entries with that id
                if (entry != null && (entry.costs[0] > 0 || entry.costs[1] > 0) && (menu.type == category || category == 0) && type == entry.menuType && entry.parent > -2 && (this.filter != 10 && this.filter != 20 && this.filter != 30 && this.filter != 40 && this.filter != 50 || entry.id == this.filter)) {
                    // Entries are appended in registry order, so list positions follow the
                    // registry array.
                    this.items.addElement(entry);
                }
            }
        }

    }

    public static void closeMenu() {
        Navigator.getInstance().goTo(9);
    }

    public final void update() {
        // The map keeps updating under the panel whether or not the panel is open.
        MainCanvas.mapView.update();
        if (this.open) {
            this.menu.update();
        }

        // Arrow highlights fade one tick at a time toward zero.
        if (this.arrowTicksV < 0) {
            ++this.arrowTicksV;
        } else if (this.arrowTicksV > 0) {
            --this.arrowTicksV;
        }

        if (this.arrowTicksH < 0) {
            ++this.arrowTicksH;
        } else if (this.arrowTicksH > 0) {
            --this.arrowTicksH;
        }

        // eases scrollX toward targetScroll
        if (scrollX != targetScroll) {
            // Each tick moves about a quarter of the remaining gap and carries the low four bits;
            // going from 0 toward 100, the first step is 400>>4 = 25, and the next is 300>>4 = 18
            // with 12 carried.
            scrollDelta = targetScroll - scrollX << 2;
            scrollSpeed += scrollDelta;
            scrollX += scrollSpeed >> 4;
            // Masking keeps only the part below one pixel, while the arithmetic shift floors
            // negative steps.
            scrollSpeed &= 15;
        }
    }

    private void scroll(int delta) {
        this.selectedIndex += delta;
        // Clamped to the list; on an empty list the second check leaves it at -1, which
        // refreshSelection and paintItems skip.
        if (this.selectedIndex < 0) {
            this.selectedIndex = 0;
        }

        if (this.selectedIndex >= this.items.size()) {
            this.selectedIndex = this.items.size() - 1;
        }

        MainCanvas.scroller.setPosition(this.selectedIndex);
        targetScroll = this.selectedIndex * this.itemSpacing;
        this.refreshSelection();
        // Highlights the arrow on the side moved toward for two ticks.
        this.arrowTicksH = delta << 1;
    }

    public final void handleInput() {
        // Base soft-key handling runs first, even while the panel is closed.
        super.handleInput();
        if (!this.open) {
            MainCanvas.mapView.show();
        }

        if (this.open) {
            if (MainCanvas.pointerPressed) {
                // Tap regions match the arrow positions drawn in paintItems, shifted by originX,
                // originY and topOffset.
                if (MainCanvas.isPointerInRect(this.originX + 4, this.originY + this.topOffset + 40 * Screen.scale + 30 * Screen.scale / 2 - 13 * Screen.scale, 40 * Screen.scale, 30 * Screen.scale)) {
                    this.scroll(-1);
                }

                if (MainCanvas.isPointerInRect(this.originX + this.panelWidth - 40 * Screen.scale - 4, this.originY + this.topOffset + 40 * Screen.scale + 30 * Screen.scale / 2 - 13 * Screen.scale, 40 * Screen.scale, 30 * Screen.scale)) {
                    this.scroll(1);
                }

                if (MainCanvas.isPointerInRect(this.originX + this.panelWidth / 2 - 20 * Screen.scale, this.originY + this.topOffset + 26 * Screen.scale - 13 * Screen.scale, 40 * Screen.scale, 25 * Screen.scale)) {
                    this.arrowTicksV = -3;
                    this.changeFilter(-1);
                }

                if (MainCanvas.isPointerInRect(this.originX + this.panelWidth / 2 - 20 * Screen.scale, this.originY + this.topOffset + 75 * Screen.scale + 10 * MainCanvas.layoutVariant - 13 * Screen.scale + (Screen.scale == 1 ? 8 : 0), 40 * Screen.scale, 25 * Screen.scale)) {
                    this.changeFilter(1);
                    this.arrowTicksV = 3;
                }

                // A tap on the middle of the strip runs the secondary key, if one is set.
                if (this.secondaryKey != null && MainCanvas.isPointerInRect(this.originX + this.panelWidth / 2 - 15 * Screen.scale, this.originY + this.topOffset + 40 * Screen.scale, 30 * Screen.scale, 30 * Screen.scale)) {
                    this.secondaryKey.handleInput();
                }
            }

            // Keys 4 and 6 move the selection; keys 2 and 8 change the filter.
            if (MainCanvas.isKeyPressed(4)) {
                this.scroll(-1);
            } else if (MainCanvas.isKeyPressed(6)) {
                this.scroll(1);
            } else if (MainCanvas.isKeyPressed(2)) {
                this.arrowTicksV = -3;
                this.changeFilter(-1);
            } else if (MainCanvas.isKeyPressed(8)) {
                this.changeFilter(1);
                this.arrowTicksV = 3;
            }
        } else {
            // With the panel closed, the game itself keeps updating.
            GameMidlet.game.update();
        }

    }

    private void changeFilter(int delta) {
        int newFilter;
        // Filters below 30 flip between 10 and 20 whatever the direction, and any other low value,
        // such as -1, stays unchanged.
        if ((newFilter = this.filter) < 30) {
            if (newFilter == 10) {
                newFilter = 20;
            } else if (newFilter == 20) {
                newFilter = 10;
            }
        } else {
            // Filters 30 to 50 step by 10 and wrap: 30 down gives 50, and 50 up gives 30.
            if ((newFilter += delta * 10) < 30) {
                newFilter = 50;
            }

            if (newFilter > 50) {
                newFilter = 30;
            }
        }

        if (newFilter != this.filter) {
            this.filter = newFilter;
            // The list is rebuilt for the new filter, and the strip jumps back to its first item.
            this.openMenu(this.menuType, this.menu);
            this.selectedIndex = 0;
            targetScroll = this.selectedIndex * this.itemSpacing;
            // The scroller gets three extra item widths beyond the list length, the same setup
            // that layout uses.
            MainCanvas.scroller.setup(this.originX, this.originY, this.itemSpacing, 30, (this.items.size() + 3) * this.itemSpacing, 30, 120, 30, this.items.size() + 3);
            MainCanvas.scroller.setPosition(this.selectedIndex);
        }

    }

    final void refreshSelection() {
        ItemSlot slot;
        // Types 3 and 8 keep a single preview slot: the previously selected item's slot is removed
        // before the new one is placed.
        if ((this.menuType == 3 || this.menuType == 8) && this.selectedItemId != -1) {
            slot = ItemRegistry.findSlot(this.selectedItemId, this.menu.slots);
            if (slot != null) {
                this.menu.slots.removeElement(slot);
            }
        }

        if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
            RegistryEntry entry = (RegistryEntry)this.items.elementAt(this.selectedIndex);
            this.selectedItemId = entry.id;
            // An existing slot for this id is repointed to the entry's icon; otherwise a new slot
            // is added.
            if ((slot = ItemRegistry.findSlot(entry.id, this.menu.slots)) != null) {
                slot.itemId = entry.iconId;
            } else {
                this.menu.addSlot(new ItemSlot(entry.iconId));
            }

            this.menu.refresh();
        }
    }

    public static void showItemDialog(RegistryEntry item) {
        // Offers both costs, with two listeners that differ only in mode 1 or 2, and passes no
        // third listener.
        MainCanvas.askPayment(item.costs[0], item.costs[1], new ItemOpenListener(item, 1), new ItemOpenListener(item, 2), null);
    }

    public final void layout() {
        this.panelWidth = 176 * Screen.scale;
        this.panelHeight = 180 * Screen.scale;
        // Height is capped to the screen area below the status bar.
        if (MainCanvas.screenHeight - Component.statusBarHeight < this.panelHeight) {
            this.panelHeight = MainCanvas.screenHeight - Component.statusBarHeight;
        }

        // Layout variant 1 uses a fixed 200-pixel width and 20 extra pixels of height.
        if (MainCanvas.layoutVariant == 1) {
            this.panelWidth = 200;
            this.panelHeight += 20;
        }

        if (this.panelWidth > MainCanvas.screenWidth) {
            this.panelWidth = MainCanvas.screenWidth;
            this.panelHeight = MainCanvas.screenHeight - Component.statusBarHeight;
            this.topOffset = 10;
            this.margin = 10;
        }

        // Items sit below the frame title with 5*scale of padding.
        this.topOffset = Frame.titleHeight + 5 * Screen.scale;
        // Spacing is half the strip width less 15*scale; at scale 1 with width 176 and labelWidth
        // 40, it is 68 - 15 = 53.
        this.itemSpacing = (this.panelWidth - this.labelWidth) / 2 - 15 * Screen.scale;
        Frame.getInstance().drawPanel(Texts.panelColor, this.panelWidth, this.panelHeight, 1);
        this.originX = MainCanvas.centerX - this.panelWidth / 2;
        // Vertical centering uses the frame height set by drawPanel, so drawPanel must run first.
        this.originY = MainCanvas.centerY - Frame.getInstance().height / 2;
        targetScroll = this.selectedIndex * this.itemSpacing;
        // items must already exist here, so openMenu has to run before layout.
        MainCanvas.scroller.setup(this.originX, this.originY, this.itemSpacing, 30, (this.items.size() + 3) * this.itemSpacing, 30, 120, 30, this.items.size() + 3);
    }

    public final void onCommand(int id) {
        switch(id) {
            case 0:
                // Looks the entry up again by its icon id before offering payment; selectedIndex
                // must point into the list.
                short itemId = ((RegistryEntry)this.items.elementAt(this.selectedIndex)).iconId;
                showItemDialog(ItemRegistry.findEntry(itemId));
                break;
            case 1:
                // Closing the panel restores the main screen's transition as the first soft key
                // and clears the other two.
                this.open = false;
                this.primaryKey = MainScreen.getInstance().mainTransition;
                this.secondaryKey = null;
                this.tertiaryKey = null;
                break;
            case 2:
                // Sets the same soft keys as command 1 but leaves the open flag as it is.
                this.primaryKey = MainScreen.getInstance().mainTransition;
                this.secondaryKey = this.tertiaryKey = null;
        }

    }

    public final void paint(Graphics g) {
        this.paintItems(g);
        super.paint(g);
    }

    public final void paintItems(Graphics g) {
        // The map and HUD are drawn every frame, and the panel only when it is open.
        MainCanvas.mapView.paintBackground(g);
        MainCanvas.mapView.paintForeground(g);
        MainCanvas.paintHud(g);
        if (this.open) {
            Frame.getInstance().paint(g);
            String title = MainCanvas.formatValues(GameMidlet.player.stats[0], GameMidlet.player.stats[2], false);
            g.translate(this.originX, this.originY);
            MainCanvas.labelFont.drawString(g, title, 9 + Screen.fontPad, this.topOffset - 10, 0);
            g.translate(0, this.topOffset);
            // Strip background, inset by labelWidth/2 + 4 on each side.
            Frame.fillRect(this.labelWidth / 2 + 4, 40 * Screen.scale, this.panelWidth - (this.labelWidth + 8), 30 * Screen.scale, 6201499, g);
            // Only these menu types draw the up and down filter arrows.
            if (this.menuType == 1 || this.menuType == 7 || this.menuType == 2 || this.menuType == 6) {
                // Frame 1 marks an arrow whose tick counter points its way.
                iconSet.draw(this.arrowTicksV < 0 ? 1 : 0, this.panelWidth / 2, 26 * Screen.scale, Sprite.TRANS_MIRROR_ROT90, Graphics.HCENTER | Graphics.VCENTER, g);
                iconSet.draw(this.arrowTicksV > 0 ? 1 : 0, this.panelWidth / 2, 75 * Screen.scale + 10 * MainCanvas.layoutVariant, Sprite.TRANS_MIRROR_ROT270, Graphics.HCENTER | Graphics.VCENTER, g);
            }

            iconSet.draw(this.arrowTicksH < 0 ? 1 : 0, (this.labelWidth / 2 + 4) / 2, 40 * Screen.scale + 30 * Screen.scale / 2, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.VCENTER, g);
            // The right arrow is centered in the right margin, one strip width plus one margin to
            // the right of the left arrow.
            iconSet.draw(this.arrowTicksH > 0 ? 1 : 0, (this.labelWidth / 2 + 4) / 2 + (this.panelWidth - (this.labelWidth + 8) + (this.labelWidth / 2 + 4)), 40 * Screen.scale + 30 * Screen.scale / 2, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER, g);
            g.setClip(this.labelWidth / 2 + 4, 20, this.panelWidth - (this.labelWidth + 8), 130);
            // Item i is drawn at panelWidth/2 + i*itemSpacing, so once scrollX reaches
            // selectedIndex*itemSpacing the selection sits at the panel center.
            g.translate(-scrollX, 0);
            int firstVisible;
            if ((firstVisible = scrollX / this.itemSpacing) < 0) {
                firstVisible = 0;
            }

            for(int i = 0; i < this.items.size(); ++i) {
                // The selected item is left out of the strip; the Menu painted next is drawn at
                // the panel center instead.
                if (i != this.selectedIndex) {
                    RegistryEntry entry = (RegistryEntry)this.items.elementAt(i);
                    entry.paint(g, this.panelWidth / 2 + i * this.itemSpacing, 55 * Screen.scale, 0, 3);
                }
            }

            // Undoes all translation, including the scroll shift, before translating back to the
            // panel's content origin.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.translate(this.originX, this.originY + this.topOffset);
            g.setClip(5, 0, this.panelWidth - 10, 150 * Screen.scale);
            this.menu.paint(g, this.panelWidth / 2, 65 * Screen.scale + (Screen.scale - 1) * 5, false);
            if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
                RegistryEntry selected = (RegistryEntry)this.items.elementAt(this.selectedIndex);
                // Ids 20 and 10 get a hint prefix ahead of the description.
                this.headerText = "";
                if (selected.id == 20) {
                    this.headerText = Texts.hintEquip;
                } else if (selected.id == 10) {
                    this.headerText = Texts.hintUse;
                }

                this.headerText = this.headerText + ItemRegistry.describe(selected);
                int headerY = 75 * Screen.scale + 50 * (Screen.scale - 1) + (MainCanvas.layoutVariant == 1 ? 20 : 0);
                int headerWidth = MainCanvas.labelFont.stringWidth(this.headerText);
                int scrollOffset = 0;
                // text wider than the panel scrolls, pausing at the start
                if (headerWidth > this.panelWidth - 10) {
                    ++this.headerScroll;
                    // Scrolls until the end of the text is 15 pixels past the visible width, then
                    // restarts; for example, a 200-wide text in a 176 panel runs to 49 and goes
                    // back to -20.
                    if (this.headerScroll > headerWidth + 15 - (this.panelWidth - 10)) {
                        this.headerScroll = -20;
                    }
                }

                scrollOffset = this.headerScroll;
                // Negative positions draw the text unscrolled, which gives the pause.
                if (this.headerScroll < 0) {
                    scrollOffset = 0;
                }

                MainCanvas.labelFont.drawString(g, this.headerText, 9 - scrollOffset + Screen.fontPad, headerY, 0);
                // The cost and stats lines follow, one margin apart.
                int statsY = headerY + this.margin;
                MainCanvas.labelFont.drawString(g, MainCanvas.formatValues(selected.costs[0], selected.costs[1], false), 9 + Screen.fontPad, statsY, 0);
                statsY += this.margin;
                MainCanvas.labelFont.drawString(g, Texts.statLabels[0] + ItemRegistry.describeStats(selected), 9 + Screen.fontPad, statsY, 0);
            }
        }

    }
}
