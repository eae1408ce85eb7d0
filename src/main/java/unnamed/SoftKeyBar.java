package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The soft-key bar at the bottom of the screen: the labels of the left and right soft keys at its
 * ends and, between them, its only child, the ad. It does not scroll, and its height is the
 * toolbar height of the canvas.
 */
public class SoftKeyBar extends ContainerNode
{
    public StyledElement leftKey;

    public StyledElement rightKey;

    public SoftKeyBar()
    {
    }

    /**
     * keyCode is BrowserCanvas.KEY_LEFT_SOFT or KEY_RIGHT_SOFT; the canvas sends that key's
     * events to the key. The key must be a SoftKeyLabel, whose text the bar paints.
     */
    public final void setSoftKey(StyledElement key, int keyCode)
    {
        if (keyCode == BrowserCanvas.KEY_LEFT_SOFT)
            leftKey = key;
        else if (keyCode == BrowserCanvas.KEY_RIGHT_SOFT)
            rightKey = key;
    }

    /**
     * AdManager sets an ad only while the bar has no children, so the ad is the only child.
     */
    public final void setAd(SoftKeyBarAd ad)
    {
        addChild(ad);
    }

    public final boolean hasChildren()
    {
        return children.size() > 0;
    }

    public final int getFontHeight()
    {
        return getFont().getHeight();
    }

    protected CssStyle getStyleSheet()
    {
        return StyleDefaults.captionStyle;
    }

    /**
     * Lays the bar out from the canvas: the screen width, at least one line of the font high, at
     * the bottom of the screen. The ad is laid out in it, centred by the caption style.
     */
    public void computeLayout(Graphics g, LineBuilder lb, boolean isVisible)
    {
        intrinsicWidth = BrowserCanvas.SCREEN_WIDTH;
        LayoutResult lres = getDocument().getLineLayout().layout(this, children, g,
            getLeftEdge(), getTopEdge(), computeWidth(), true);
        intrinsicHeight = Math.max(getFontHeight(), lres.getHeight());
        moveTo(0, BrowserCanvas.SCREEN_HEIGHT - getOuterHeight());
        markDirty();
    }

    /**
     * Paints in screen coordinates: the bar's background and borders, the left key's label at the
     * left end and the right key's at the right end, then the ad.
     */
    public final void paint(Graphics g)
    {
        paint(g, 0x20 | 15);
        applyTextStyle(g);
        g.setFont(getFont());
        if (leftKey != null)
            g.drawString(((SoftKeyLabel)leftKey).text, layout.left, layout.top, Graphics.TOP | Graphics.LEFT);
        if (rightKey != null)
            g.drawString(((SoftKeyLabel)rightKey).text, layout.left + layout.width, layout.top, Graphics.TOP | Graphics.RIGHT);

        Rect clip = Utils.getClip(g);
        for (int i = 0; i < children.size(); i++)
        {
            StyledElement child = (StyledElement)children.elementAt(i);
            if (child.isVisible())
            {
                child.paint(g, 0x20 | 15);
                Utils.setClip(g, clip);
            }
        }
    }

    /**
     * rightSoftKey reads as undefined; a script reaches the setter below only through a property
     * that the bar reports.
     */
    public JsValue getScriptProperty(String name)
    {
        ScriptContext ctx;
        if (name.equals("rightSoftKey") && (ctx = getScriptContext()) != null)
            return ctx.undefinedValue;
        return super.getScriptProperty(name);
    }

    /**
     * rightSoftKey takes an object {label, onClick} (PuzzleScriptContext.labelProperties) and makes the
     * right soft key a SoftKeyLabel with that label, whose onclick calls onClick.
     */
    public void setScriptProperty(String name, JsValue value)
    {
        if (!name.equals("rightSoftKey"))
        {
            super.setScriptProperty(name, value);
            return;
        }
        Scriptable o = value.toObject();
        SoftKeyLabel key = new SoftKeyLabel(o.callMethod(PuzzleScriptContext.labelProperties[0]).toPrimitive().getString());
        key.setEventHandler("onclick", o.callMethod(PuzzleScriptContext.labelProperties[1]));
        setSoftKey(key, BrowserCanvas.KEY_RIGHT_SOFT);
        invalidateDocument();
    }
}
