/*
 * Base screen that holds three soft-key Transitions and shared layout metrics, paints the HUD with
 * the soft-key labels, and turns taps and keys into screen transitions. handleInput maps a release
 * in the soft-key bar, or keys 12, 5 and 13, to the primary, secondary and tertiary keys. It also
 * handles two touch toggles for Options along the top and a shortcut tap beside the corner button.
 * showScreen follows a Transition either to its screen's onEnter or, through switchScreen, to its
 * next link, clearing pointer state on each hop. The remaining hooks do nothing unless overridden.
 */
package nothing;

import javax.microedition.lcdui.Graphics;

import nothing.main.MainCanvas;

public class Screen {
    public static int scale = 1;
    public static int fontPad = 0;
    public static int counter = 0;
    public Transition primaryKey;
    public Transition secondaryKey;
    public Transition tertiaryKey;
    public static byte gapSmall = 0;
    public static byte gapLarge = 0;
    public static byte lineHeight = 0;
    public static byte itemGap = 0;
    public boolean touchActive;
    public static boolean capsWasOn = false;

    public void onEnter() {
    }

    public void onKey(int keyCode) {
    }

    public void paint(Graphics g) {
        MainCanvas.paintHud(g);
        Painter.paint(g, this.primaryKey, this.secondaryKey, this.tertiaryKey);
    }

    public void onDrag(int eventId) {
    }

    public void onCommand(int id) {
    }

    public void update() {
    }

    public void onConfirm(int id) {
    }

    public void onHide() {
    }

    public void show() {
        MainCanvas.setScreen(this);
    }

    private void switchScreen(Transition screen) {
        if (screen != null) {
            // Pointer flags and input are cleared first, so the tap that chose the key does not
            // also act on the next screen.
            MainCanvas.pointerReleased = false;
            MainCanvas.pointerPressed = false;
            MainCanvas.resetInput();
            this.showScreen(screen);
        }

    }

    public void handleInput() {
        if (MainCanvas.pointerReleased) {
            // softKeyAt decides which of the three soft keys the release fell on.
            if (MainCanvas.isPointerInRect(0, MainCanvas.buttons[0].y + MainCanvas.margin, MainCanvas.screenWidth - 1, MainCanvas.softKeyHeight)) {
                switch (MainCanvas.layout.softKeyAt()) {
                    case 0:
                        this.switchScreen(this.primaryKey);
                        break;
                    case 1:
                        this.switchScreen(this.secondaryKey);
                        // When there is no secondary key, this slot falls back to the primary key,
                        // but only while this screen has focus.
                        if (this.secondaryKey == null && this.primaryKey != null && MainCanvas.focusScreen == this) {
                            this.showScreen(this.primaryKey);
                            MainCanvas.pointerReleased = false;
                        }
                        break;
                    case 2:
                        this.switchScreen(this.tertiaryKey);
                }
            }

            if (MainCanvas.touchScreen) {
                // The top-left 80x50 area toggles Options.enabled and then calls sizeChanged(0, 0)
                // on the canvas.
                if (MainCanvas.isPointerInRect(0, MainCanvas.margin, 80, 50)) {
                    if (!Options.enabled) {
                        // Turning Options on parks InputField.capsLock in capsWasOn; turning it off
                        // restores it.
                        if (InputField.capsLock) {
                            capsWasOn = true;
                            InputField.capsLock = false;
                        }
                    } else if (capsWasOn) {
                        InputField.capsLock = true;
                    }

                    // Each handled tap clears the pointer flags, so later checks in this pass
                    // ignore it.
                    MainCanvas.pointerReleased = false;
                    Options.enabled = !Options.enabled;
                    MainCanvas.instance.sizeChanged(0, 0);
                    MainCanvas.pointerPressed = false;
                }

                // The next 80x50 area also toggles Options, storing the state in values[4] and, on
                // the main screen, mirroring it into Settings.
                if (MainCanvas.isPointerInRect(80, MainCanvas.margin, 80, 50)) {
                    if (!Options.enabled) {
                        Options.enabled = true;
                        Options.getInstance().values[4] = 1;
                        MainCanvas.refresh();
                        MainCanvas.needsRefresh = true;
                        if (MainCanvas.currentScreen == MainScreen.getInstance()) {
                            Settings.getInstance().returnScreen = MainScreen.getInstance();
                            Settings.enabled = true;
                        }
                    } else {
                        Options.enabled = false;
                        Options.getInstance().values[4] = 0;
                        MainCanvas.refresh();
                        if (MainCanvas.currentScreen == MainScreen.getInstance()) {
                            Settings.enabled = false;
                        }
                    }

                    MainCanvas.pointerReleased = false;
                    MainCanvas.pointerPressed = false;
                }
            }

            // While tapTimer is positive, a tap just left of the corner button activates the main
            // panel's button, except on the listed screens.
            if (Component.tapTimer > 0 && MainCanvas.currentScreen != StartScreen.instance && MainCanvas.currentScreen != ShopScreen.getInstance() && MainCanvas.currentScreen != ChatPanel.instance && MainCanvas.currentScreen != ScoreScreen.instance && MainCanvas.isPointerInRect(MainCanvas.cornerButton.x - 50, MainCanvas.cornerButton.y + 2, 50, 35)) {
                MainScreen.getInstance().panel.button.activate();
                MainCanvas.pointerReleased = false;
                MainCanvas.pointerPressed = false;
            }
        }

        // Key 5 prefers the secondary key and falls back to the primary key only when this screen
        // has focus.
        if (MainCanvas.isKeyPressed(5)) {
            if (this.secondaryKey != null) {
                MainCanvas.resetInput();
                this.showScreen(this.secondaryKey);
            } else if (MainCanvas.focusScreen == this) {
                this.showScreen(this.primaryKey);
            }
        } else if (MainCanvas.isKeyPressed(12)) {
            this.showScreen(this.primaryKey);
        } else {
            // in repeat mode a latched key press also counts
            if (MainCanvas.repeatMode) {
                if (MainCanvas.isKeyPressed(13) || MainCanvas.keyLatched[13]) {
                    // Clearing the latch consumes it, so one press triggers the tertiary key once.
                    MainCanvas.keyLatched[13] = false;
                    this.showScreen(this.tertiaryKey);
                }
            } else if (MainCanvas.isKeyPressed(13)) {
                this.showScreen(this.tertiaryKey);
            }
        }

    }

    public final void showScreen(Transition screen) {
        if (screen != null) {
            // A Transition with a screen enters that screen; one without a screen follows its next
            // link, which is resolved the same way, so a chain ends at a screen or at null.
            if (screen.screen != null) {
                screen.screen.onEnter();
            } else {
                this.switchScreen(screen.next);
            }
        }

    }
}
