/*
 * Handles the exit confirmation. A command labelled "OK" ends the MIDlet through notifyDestroyed,
 * and any other command puts the main canvas back on the display.
 */
package nothing;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import nothing.main.GameMidlet;
import nothing.main.MainCanvas;

final class ExitCommandListener implements CommandListener {
    public final void commandAction(Command c, Displayable displayable) {
        if (c.getLabel().equals("OK")) {
            GameMidlet.instance.notifyDestroyed();
        } else {
            javax.microedition.lcdui.Display.getDisplay(GameMidlet.instance).setCurrent(MainCanvas.instance);
        }
    }
}
