package nothing;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A simple positioned sprite that displays an item icon at a given position.
 */
public final class IconSprite extends Positioned
{

    public IconSprite(int imageId, int x, int y)
    {
        super(imageId, x, y, 0);
        // The bundle is opened only for this load and disposed right after.
        ResourceBundle.init(Colors.iconFolder);
        icon = ResourceBundle.loadImage((new StringBuffer()).append(imageId).toString());

        if (icon != null)
        {
            icon.getWidth();
        }

        ResourceBundle.dispose();
    }

    public final void update()
    {
    }

    /** Draws the item icon, falling back to the icon cache. If the id is 846, also draws the navigator balance. */
    public final void paint(Graphics graphics)
    {
        if (icon == null)
        {
            // Width is only set when falling back to the cache. With a loaded image it stays as
            // the superclass left it.
            width = IconCache.get(kind).width;
            IconCache.draw(graphics, kind, x * Screen.scale, y * Screen.scale, Graphics.HCENTER | Graphics.BOTTOM);
        }
        else
        {
            // Positions are in unscaled units and multiplied by Screen.scale when drawn.
            graphics.drawImage(icon, x * Screen.scale, y * Screen.scale, Graphics.HCENTER | Graphics.BOTTOM);
        }

        if (kind == 846)
        {
            // The balance text sits 30 scaled units above the icon's anchor.
            nothing.main.MainCanvas.font.drawString(graphics,
                                String.valueOf(Navigator.balance),
                                x * Screen.scale, y * Screen.scale - 30 * Screen.scale,
                                2);
        }
    }

    private Image icon;
}
