/*
 * Validates two input fields and, only if Navigator accepts them, submits both texts to the chat
 * service, then closes menus, resets animations and clears the dialog.
 */
package nothing;

/** Menu command that validates two input fields and submits their text */
final class ApplyNamesCommand implements Sound
{
    private final InputField[] names;

    ApplyNamesCommand(InputField[] names)
    {
        this.names = names;
    }

    public final void execute()
    {
        Navigator.getInstance();
        if (Navigator.validate(names))
        {
            // Only the first two fields are read, so the array needs at least two.
            ChatService.getInstance().submit(names[0].getText(), names[1].getText());
            nothing.main.MainCanvas.closeMenus();
            Animations.reset();
            nothing.main.MainCanvas.dialog = null;
        }
    }
}
