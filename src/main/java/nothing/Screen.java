package nothing;

import javax.microedition.lcdui.Graphics;

import nothing.main.Game;

/**
 * Base screen holding the three soft-key transitions: primary, secondary and tertiary.
 */
public class Screen {
    public static int scale = 1;
    public static int fontPad = 0;
    public static int counter = 0;
    public Transition primaryScreen;
    public Transition secondaryScreen;
    public Transition tertiaryScreen;
    public static byte gapSmall = 0;
    public static byte gapLarge = 0;
    public static byte lineHeight = 0;
    public static byte itemGap = 0;
    public boolean touchActive;
    public static boolean soundWasOn = false;

    public void onEnter() {
    }

    public void onKey(int keyCode) {
    }

    public void paint(Graphics g) {
        Game.paintHud(g);
        Painter.paint(g, this.primaryScreen, this.secondaryScreen, this.tertiaryScreen);
    }

    public void onDrag(int eventId) {
    }

    public void onCommand(int id) {
    }

    /**
     * Clears menu, pointer and input before showing, so the press that chose the screen does not
     * carry into it. Null is ignored.
     */
    private void switchScreen(Transition screen) {
        if (screen != null) {
            Game.menuOpen = false;
            Game.pointerDown = false;
            Game.clearInput();
            this.showScreen(screen);
        }

    }

    public void handleInput() {
        if (Game.menuOpen) {
            if (Game.isTapped(0, Game.buttons[0].y + Game.margin, Game.width - 1, Game.bottomBar)) {
                // The layout state picks which soft key a bottom-bar tap means.
                switch (Game.layout.getState()) {
                    case 0:
                        this.switchScreen(this.primaryScreen);
                        break;
                    case 1:
                        this.switchScreen(this.secondaryScreen);
                        // With no secondary, state 1 falls back to primary when this screen has
                        // focus.
                        if (this.secondaryScreen == null && this.primaryScreen != null && Game.focusScreen == this) {
                            this.showScreen(this.primaryScreen);
                            Game.menuOpen = false;
                        }
                        break;
                    case 2:
                        this.switchScreen(this.tertiaryScreen);
                }
            }

            if (Game.hasPointer()) {
                if (Game.isTapInside(0, Game.margin, 80, 50)) {
                    if (!Options.enabled) {
                        // Turning Options on parks Row.flagHeld in soundWasOn; turning it off
                        // restores it.
                        if (Row.flagHeld) {
                            soundWasOn = true;
                            Row.flagHeld = false;
                        }
                    } else if (soundWasOn) {
                        Row.flagHeld = true;
                    }

                    Game.menuOpen = false;
                    Options.enabled = !Options.enabled;
                    Game.canvas.sizeChanged(0, 0);
                    Game.pointerDown = false;
                }

                // This tap toggles Options together with values[4]; on MainScreen, Settings
                // follows and returns to MainScreen.
                if (Game.isTapInside(80, Game.margin, 80, 50)) {
                    if (!Options.enabled) {
                        Options.enabled = true;
                        Options.getInstance().values[4] = 1;
                        Game.canvas.refresh();
                        Game.renderState.dirty = true;
                        if (Game.currentScreen == MainScreen.getInstance()) {
                            Settings.getInstance().returnScreen = MainScreen.getInstance();
                            Settings.enabled = true;
                        }
                    } else {
                        Options.enabled = false;
                        Options.getInstance().values[4] = 0;
                        Game.canvas.refresh();
                        if (Game.currentScreen == MainScreen.getInstance()) {
                            Settings.enabled = false;
                        }
                    }

                    Game.menuOpen = false;
                    Game.pointerDown = false;
                }
            }

            // The corner tap works only while tapTimer runs and not on the listed screens.
            if (Component.tapTimer > 0 && Game.currentScreen != StartScreen.instance && Game.currentScreen != ShopScreen.getInstance() && Game.currentScreen != ChatPanel.instance && Game.currentScreen != ScoreScreen.instance && Game.isTapInside(Game.cornerButton.x - 50, Game.cornerButton.y + 2, 50, 35)) {
                MainScreen.getInstance().panel.button.activate();
                Game.menuOpen = false;
                Game.pointerDown = false;
            }
        }

        // Key 5 prefers secondary and falls back to primary only for the focus screen.
        if (Game.isKeyPressed(5)) {
            if (this.secondaryScreen != null) {
                Game.clearInput();
                this.showScreen(this.secondaryScreen);
            } else if (Game.focusScreen == this) {
                this.showScreen(this.primaryScreen);
            }
        } else if (Game.isKeyPressed(12)) {
            this.showScreen(this.primaryScreen);
        } else {
            // in repeat mode a latched key press also counts
            if (Game.repeatMode) {
                if (Game.isKeyPressed(13) || Game.keyLatched[13]) {
                    // Cleared so a latched press fires once.
                    Game.keyLatched[13] = false;
                    this.showScreen(this.tertiaryScreen);
                }
            } else if (Game.isKeyPressed(13)) {
                this.showScreen(this.tertiaryScreen);
            }
        }

    }

    /**
     * A transition with a screen enters it; one without follows next through switchScreen, so a
     * chain of next must end in a screen or null.
     */
    public final void showScreen(Transition screen) {
        if (screen != null) {
            if (screen.screen != null) {
                screen.screen.onEnter();
            } else {
                this.switchScreen(screen.next);
            }
        }

    }
}
