package nothing;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import nothing.main.GameMidlet;

/**
 * Tabbed chat panel with scrollable message view and text input field.
 * Manages multiple chat tabs and handles sending messages through the
 * chat service.
 */
public final class ChatPanel extends Metrics
{

    /** Returns the singleton chat panel, creating it if necessary */
    public static ChatPanel getInstance()
    {
        if (instance == null)
        {
            instance = new ChatPanel();
        }
        return instance;
    }

    /** Shows the chat screen, returning to the provided previous screen on close */
    public final void show(Metrics screen)
    {
        previousScreen = screen;
        focusIndex = 0;
        // Opening the panel always selects the last tab.
        getInstance().selectedIndex = getInstance().tabs.size() - 1;
        layoutPanel();
        ShapeRenderer.getInstance().selectedTab = selectedIndex;
        getInstance().loadSelectedTab();
        inputVisible = getTab(selectedIndex).hasInput;
        updateLayout();
        ShapeRenderer.getInstance().setTabIcon(getTab(selectedIndex).icon, selectedIndex);
        super.show();
    }

    /** Lays out the chat panel within the screen bounds */
    private void layoutPanel()
    {
        // The height shrinks by 20 while an overlay covers any screen other than the main screen,
        // matching the overlay drawn in paint.
        ShapeRenderer.getInstance().setup(getTab(selectedIndex).icon, nothing.main.MainCanvas.screenWidth - (panelX << 1),
                nothing.main.MainCanvas.screenHeight - nothing.main.MainCanvas.softKeyHeight - 10 +
                (Tooltip.visible && previousScreen != MainScreen.instance ? -20 : 0), tabs.size());
        ShapeRenderer.getInstance().top = 10;
        panelY = 10;
    }

    /** Handles confirmed commands: 1 removes the current tab, 2 returns to the previous screen */
    public final void onConfirm(int command)
    {
        switch (command)
        {
        case 1: // remove the current tab
            removeTab(getTab(selectedIndex));
            break;

        case 2: // close the chat panel
            previousScreen.show();
            previousScreen = null;
            break;
        }
    }

    /**
     * Handles menu commands.
     * Menu 0: opens the options menu (remove tab, if not the first one; close)
     * Menu 1: sends the input text through the message sender
     * Menu 3: sends the input text to the current tab's channel
     */
    public final void onCommand(int menuIndex)
    {
        switch (menuIndex)
        {
        case 0:
            Vector options = new Vector();
            // The removal option is never offered for index 0, so the default tab can't be closed
            // from this menu.
            if (selectedIndex != 0)
            {
                options.addElement(new MenuItem(Colors.closeTabLabel, 1)); // remove the current tab
            }
            options.addElement(new MenuItem(Colors.backLabel, 2)); // close the chat panel
            nothing.main.MainCanvas.menu.showList(options, 0);
            break;

        case 1:
            // Menu 1 belongs to the default tab's send command. Channel tabs use menu 3.
            MessageSender.getInstance().sendText(inputField.getText());
            inputField.setText("");
            break;

        case 3:
            sendInput();
            break;
        }
    }

    /** Initializes the options command and the default tab */
    public final void initTabs()
    {
        softkeyLeft = new MenuItem(Colors.optionsLabel, 0);
        // The default tab uses channel id -1 and send command 1.
        defaultTab = new ChatTab(Colors.defaultTabTitle, -1, new MenuItem(Colors.sendLabel, 1), null, true);
    }

    /** Constructor — sets up default layout and adds the default tab */
    public ChatPanel()
    {
        // inputField is static, so each construction replaces the shared field.
        panelX = panelY = Widget.margin;
        inputField = new InputField();
        inputField.x = panelX + 5;
        updateLayout();
        inputField.setEnabled(true);
        inputField.activate();
        initTabs();
        defaultTab.topOffset += 20;
        tabs.addElement(defaultTab);
        selectedIndex = 0;
        loadSelectedTab();
    }

    /** Positions the input field and updates layout coordinates for proper text alignment */
    public final void updateLayout()
    {
        if (nothing.main.MainCanvas.currentScreen == this)
        {
            layoutPanel();
            getTab(selectedIndex).layout();
        }

        // Keeps the field 6 px above the bottom of the content area, in absolute screen
        // coordinates.
        inputField.y = ShapeRenderer.getInstance().top + ShapeRenderer.getInstance().contentHeight - inputField.height - 6 + nothing.main.MainCanvas.touchOffsetY;
        inputField.width = (nothing.main.MainCanvas.screenWidth - (ShapeRenderer.getInstance().margin << 1)) - 10;
    }

    /** Loads the currently selected tab's content and input state */
    private void loadSelectedTab()
    {
        getTab(selectedIndex).unread = false;
        softkeyCenter = getTab(selectedIndex).command;
        softkeyRight = getTab(selectedIndex).inputCommand;

        // Saved text is restored only for tabs that have a center command.
        if (softkeyCenter != null)
        {
            inputField.setText(getTab(selectedIndex).pendingText);
        }

        inputVisible = getTab(selectedIndex).hasInput;
        getTab(selectedIndex).layout();

        if (nothing.main.MainCanvas.currentScreen == this)
        {
            ShapeRenderer.getInstance().setTabIcon(getTab(selectedIndex).icon, selectedIndex);
        }
    }

    /**
     * Sends the current input text:
     *   - Text containing "hack" is shown locally and sent together with the tab's member names
     *   - Other text is sent to the current channel
     */
    private void sendInput()
    {
        // Empty input sends nothing.
        if (inputField.getText().equals(""))
        {
            return;
        }

        ChatTab tab = getTab(selectedIndex);
        String inputText = inputField.getText();

        if (inputText.indexOf("hack") != -1)
        {
            // show locally, then send the text followed by the tab's member names
            String msg = new StringBuffer(String.valueOf(GameMidlet.player.name))
                    .append(": ").append(inputText).toString();
            tab.addMessage(msg);

            // Member names are appended with no separator, e.g. text "hack" with members "a" and
            // "b" becomes "hack ab".
            String combinedText = new StringBuffer(String.valueOf(inputText)).append(" ").toString();
            for (int i = 0; i < tab.members.size(); i++)
            {
                String name = (String)tab.members.elementAt(i);
                combinedText = new StringBuffer(String.valueOf(combinedText)).append(name).toString();
            }
            ChatService.getInstance().sendWithMembers(tab.id, combinedText);
            inputField.setText("");
            return;
        }

        // Normal message — send only to current channel
        ChatService.getInstance().sendMessage(tab.id, inputText);
        inputField.setText("");
        tab.addMessage(new StringBuffer(String.valueOf(GameMidlet.player.name))
                .append(": ").append(inputText).toString());
    }

    /** Finds a tab by its chat channel ID */
    public final ChatTab findTabById(int channelId)
    {
        for (int i = 0; i < tabs.size(); i++)
        {
            if (((ChatTab)tabs.elementAt(i)).id == channelId)
            {
                return (ChatTab)tabs.elementAt(i);
            }
        }
        return null;
    }

    /** Returns the tab at the given index */
    public final ChatTab getTab(int index)
    {
        return (ChatTab)tabs.elementAt(index);
    }

    /** Renders the chat panel over the previous screen */
    public final void paint(Graphics graphics)
    {
        // The previous screen is drawn first, so it must be set before the panel is shown.
        previousScreen.paintContent(graphics);
        nothing.main.MainCanvas.drawShade(graphics);
        ShapeRenderer.getInstance().paint(graphics);
        graphics.translate(panelX, panelY + ShapeRenderer.tabBarHeight + Widget.headerHeight);
        getTab(selectedIndex).paint(graphics);

        if (inputVisible)
        {
            // The translation is undone because the input field uses absolute coordinates.
            graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
            inputField.paint(graphics);
        }

        if (Tooltip.visible && previousScreen != MainScreen.instance)
        {
            Tooltip.paint(graphics);
        }
        super.paint(graphics);
    }

    /** Switches to the tab at index + step (left/right), saving input and loading the new tab */
    private void switchTab(int step)
    {
        // The current tab's unsent text is saved before the index moves.
        getTab(selectedIndex).pendingText = inputField.getText();
        selectedIndex += step;
        // The index wraps at both ends, e.g. with 3 tabs, stepping left from 0 selects 2.
        if (selectedIndex < 0)
        {
            selectedIndex = tabs.size() - 1;
        }
        if (selectedIndex >= tabs.size())
        {
            selectedIndex = 0;
        }
        loadSelectedTab();
        getTab(selectedIndex).onSelect();
        ChatTab.scrollY = ChatTab.initialScrollY;
    }

    /** Processes key events — LEFT/RIGHT for tab switching, and forwards to input field */
    public final void onKey(int keyCode)
    {
        // Tab keys still fall through to the input field and the base handler.
        if (keyCode == -3)
        {
            switchTab(-1); // left key: previous tab
        }

        if (keyCode == -4)
        {
            switchTab(1); // right key: next tab
        }

        if (inputVisible)
        {
            inputField.keyPressed(keyCode);
        }

        super.onKey(keyCode);
    }

    /** Updates the panel and processes horizontal swipe input for tab switching */
    public final void update()
    {
        super.update();
        if (nothing.main.MainCanvas.swiped)
        {
            int horizontalScroll = ShapeRenderer.getInstance().takeSwipe();
            if (horizontalScroll != 0)
            {
                switchTab(horizontalScroll);
                // The swipe is consumed only when it actually switched tabs.
                nothing.main.MainCanvas.swiped = false;
            }
        }

        getTab(selectedIndex).update();
    }

    /** Deactivates the input field and forwards to the previous screen */
    public final void onHide()
    {
        if (inputVisible)
        {
            inputField.deactivate();
        }
        previousScreen.onHide();
    }

    /** Removes a tab from the list, updating the selected index and refreshing the tab bar */
    public final void removeTab(ChatTab tab)
    {
        tabs.removeElement(tab);
        // Keeps the selection on the new last tab when the removed tab was last.
        if (selectedIndex >= tabs.size())
        {
            selectedIndex = tabs.size() - 1;
        }
        ShapeRenderer.getInstance().selectedTab = selectedIndex;
        ShapeRenderer.getInstance().setTabCount(tabs.size());
        refreshTabIcons();
        loadSelectedTab();
    }

    /** Opens or switches to a tab for the given channel ID and name */
    public final void openTab(int channelId, String channelName)
    {
        // An existing tab for the channel is reused, so no duplicate tabs are created.
        ChatTab tab = findTabById(channelId);
        if (tab == null)
        {
            tab = new ChatTab(channelName, channelId, new MenuItem(Colors.sendLabel, 3), inputField.command, true);
            addTab(tab);
            tab.addMessage(new StringBuffer(String.valueOf(Colors.tabOpenedText)).append(channelName).toString());
        }

        // The tab is found by identity, and the selection moves to it.
        for (int i = 0; i < tabs.size(); i++)
        {
            if (tabs.elementAt(i) == tab)
            {
                selectedIndex = i;
            }
        }

        loadSelectedTab();
    }

    /** Shows an incoming message on its channel's tab (-1 is the default tab), marking it unread when not in view */
    public final void receive(int channelId, String channelName, String text)
    {
        ChatTab tab = findTabById(channelId);
        if (tab == null)
        {
            tab = new ChatTab(channelName, channelId, new MenuItem(Colors.sendLabel, 3), inputField.command, true);
            addTab(tab);
        }
        tab.addMessage(text);
        if (tab != getTab(selectedIndex) || nothing.main.MainCanvas.currentScreen != this)
        {
            tab.unread = true;
            if (nothing.main.MainCanvas.currentScreen == this)
            {
                refreshTabIcons();
            }
        }
    }

    /** Adds a new tab and refreshes the tab bar */
    public final void addTab(ChatTab tab)
    {
        tabs.addElement(tab);
        // Off screen, the tab bar is refreshed later by show() from the tab count.
        if (nothing.main.MainCanvas.currentScreen == this)
        {
            ShapeRenderer.getInstance().setTabCount(tabs.size());
            refreshTabIcons();
        }
    }

    /** Updates tab icons — marks tabs with unread messages */
    public final void refreshTabIcons()
    {
        for (int i = 0; i < tabs.size(); i++)
        {
            if (getTab(i).unread)
            {
                ShapeRenderer.getInstance().setTabIcon(ShapeRenderer.UNREAD_ICON, i);
            }
            else
            {
                ShapeRenderer.getInstance().setTabIcon(0, i); // default icon
            }
        }
    }

    /** Singleton instance */
    public static ChatPanel instance;

    public static InputField inputField;
    public ChatTab defaultTab;
    public int selectedIndex;
    private Metrics previousScreen;
    private static int panelY;
    private boolean inputVisible;
    private Vector tabs;
    public static int panelX;

    {
        // The instance initializer runs before the constructor body, so tabs exists when the
        // default tab is added.
        tabs = new Vector();
        inputVisible = true;
    }
}
