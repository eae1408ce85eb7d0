/*
 * Keeps a box's content rectangle (contentBounds) and inner size up to date. For a BodyElement,
 * both loadStyle and computeSize take the owning PageCanvas layout size minus the margins. Other
 * elements place contentBounds at their own position, shifted by padding. updateFromParent
 * refreshes the container's child layouts and then runs the base size computation.
 */
package unnamed;

public final class ContainerBox extends BoxLayout
{
    public ContainerBox(StyleContext e)
    {
        super((StyledElement)e);
    }

    private int innerHeight;
    public int innerWidth;

    public Rect contentBounds;

    /**
     * For the body, the bounds are the canvas size minus margins, offset by the left and top
     * margins.
     */
    protected final void loadStyle()
    {
        super.loadStyle();
        if (element instanceof BodyElement)
        {
            BodyElement e = (BodyElement)element;
            PageCanvas c = (PageCanvas)e.getDocument();
            // Example: a 240 by 320 canvas with 8 pixel margins on every side gives innerWidth
            // 224, innerHeight 304 and contentBounds from (8, 8) to (232, 312).
            innerWidth = c.getLayoutWidth() - (marginLeft + marginRight);
            innerHeight = c.getLayoutHeight() - (marginTop + marginBottom);
            contentBounds = new Rect(marginLeft, marginTop, innerWidth + marginLeft, innerHeight + marginTop);
        }
    }

    /**
     * Non-body boxes place contentBounds at the element's position plus paddings. The body size is
     * recomputed from the canvas.
     */
    public final void computeSize()
    {
        super.computeSize();
        if (element instanceof BodyElement)
        {
            BodyElement e = (BodyElement)element;
            PageCanvas c = (PageCanvas)e.getDocument();
            innerWidth = c.getLayoutWidth() - (marginLeft + marginRight);
            innerHeight = c.getLayoutHeight() - (marginTop + marginBottom);
            contentBounds = new Rect(marginLeft, marginTop, innerWidth + marginLeft, innerHeight + marginTop);
        }
        else
        {
            innerWidth = boxWidth;
            innerHeight = boxHeight;
            int x = element.getLeft() + paddingLeft;
            int y = element.getTop() + paddingTop;
            // innerWidth mirrors boxWidth here, but the rectangle's size comes from contentWidth
            // and contentHeight.
            contentBounds = new Rect(x, y, x + contentWidth, y + contentHeight);
        }
    }
    public final void updateFromParent()
    {
        ContainerNode container = (ContainerNode)element;
        container.refreshLayouts();
        // Calls BoxLayout's computeSize directly, so the override above does not run here and
        // contentBounds is not rebuilt.
        super.computeSize();
    }
}
