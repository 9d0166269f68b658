package nothing;

import javax.microedition.lcdui.Graphics;

/**
 * A small icon that floats from a source to a target position.
 */
public final class FloatingIcon extends Entity
{

    public FloatingIcon()
    {
        depth = 5; // depth for draw sorting
    }

    /**
     * Height comes from the cell height of the sheet that holds this item.
     */
    public FloatingIcon(byte kind, short itemId, int seed)
    {
        this.seed = seed;
        depth = 5; // depth for draw sorting
        this.kind = kind;
        this.itemId = itemId;
        IconCache.Frame info = IconCache.get(this.itemId);
        frameHeight = info.height;
    }

    /** Moves the icon toward its target and applies toss-up physics before landing */
    public final void update()
    {
        // Phase 2 is the resting state and is left untouched by default.
        switch (phase)
        {
        case 0: // move toward the target while bouncing
        case 1:
            // Each tick closes a quarter of the remaining distance, e.g. 40 px gives a step of 10,
            // then 7, then 5.
            x += (short)(targetX - x >> 2);
            y += (short)(targetY - y >> 2);
            // Velocity falls by 1 per tick until it drops below -6, giving a toss that rises and
            // then falls. After that, height stops changing.
            if (velocity >= -6)
            {
                height += velocity;
                velocity--;
            }
            // Reaching either axis within 4 px is enough, but only once the icon is nearly
            // grounded.
            if ((MathUtil.abs(x - targetX) < 4 || MathUtil.abs(y - targetY) < 4) && height <= 1)
            {
                x = targetX;
                y = targetY;
                height = 0;
                velocity = 0;
                if (phase == 1)
                {
                    TileMap.removeEntity(this); // phase 1 icons disappear on arrival
                }
                phase = 2;
                return;
            }
            break;
        case 3: // rise upward, then disappear
            height += 3;
            if (height > 50)
            {
                TileMap.removeEntity(this);
                return;
            }
            break;
        case 4: // drop back down
            if (height > 0)
            {
                // Velocity grows each tick, so the fall speeds up. The icon returns to rest when
                // height reaches zero or less.
                height -= velocity;
                velocity++;
                return;
            }
            height = 0;
            phase = 2;
            break;
        default:
            break;
        }
    }

    /** Draws the icon at its position plus a floating bob oscillation */
    public final void paint(Graphics graphics)
    {
        // x,y is the icon's bottom centre.
        graphics.drawImage(TileMap.shadow, x, y + 1, Graphics.HCENTER | Graphics.BOTTOM);
        if (kind == 0)
        {
            // bobPhase/20 is 0 for phases 0..-18 and -1 at -20, so the icon rises 1 px on one
            // frame in eleven.
            IconCache.get(itemId).draw(graphics, x, y + bobPhase / 20 - height, 0, Graphics.HCENTER | Graphics.BOTTOM);
        }
        else
        {
            // Recomputed on each paint from the current frame height plus 10.
            frameHeight = (short)(IconCache.get(itemId).height + 10);
            IconCache.draw(graphics, itemId, x, y + bobPhase / 20 - height, Graphics.HCENTER | Graphics.BOTTOM);
        }
        bobPhase -= 2;
        if (bobPhase < -20)
        {
            bobPhase = 0;
        }
    }

    short height;       // current vertical offset
    byte velocity;      // movement velocity for toss physics
    byte phase;         // movement phase
    public short itemId;
    private byte bobPhase; // oscillation phase for the bob effect
    public int targetX;
    public int targetY;
    public int seed;
    public byte kind;
}
