/*
 * Horizontal rule element tagged HR. It is 3 pixels tall and as wide as its style context reports,
 * and paints one line along its second pixel row in the current text style.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class RuleElement extends StyledElement
{
    public RuleElement(CssStyle styleAttribute)
    {
        tagName = "HR";
        setStyle(styleAttribute);
    }

    private RuleElement(RuleElement rhs)
    {
        super(rhs);
    }

    /**
     * The recursive flag is ignored; the copy goes through the superclass copy constructor.
     */
    public final StyledElement duplicate(boolean recursive)
    {
        return new RuleElement(this);
    }

    protected final CssStyle getStyleSheet() { return CssStyle.current; }

    public final void computeLayout(Graphics g, LineBuilder builder, boolean isActive)
    {
        intrinsicHeight = 3;
        StyleContext styleCtx = getStyleContext();
        intrinsicWidth = styleCtx.getWidthFor(this);
        super.computeLayout(g, builder, isActive);
    }

    public final void paintContent(Graphics g, int flags)
    {
        applyTextStyle(g);
        g.drawLine(layout.left, layout.top+1, layout.left+layout.width, layout.top+1);
    }
}
