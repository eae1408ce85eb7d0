package unnamed;

public final class ReplacedBox extends BoxLayout
{
    public ReplacedBox(Document e)
    {
        super((StyledElement)e);
    }

    private int contentHeight2;
    public int contentWidth2;

    public Rect bounds2;

    /**
     * For the body, the bounds are the canvas size minus borders, offset by the left and top
     * borders.
     */
    protected final void loadStyle()
    {
        super.loadStyle();
        if (element instanceof BodyElement)
        {
            BodyElement e = (BodyElement)element;
            PageCanvas c = (PageCanvas)e.getDocument();
            contentWidth2 = c.getDepth() - (borderLeft + borderRight);
            contentHeight2 = c.getCount2() - (borderTop + borderBottom);
            bounds2 = new Rect(borderLeft, borderTop, contentWidth2 + borderLeft, contentHeight2 + borderTop);
        }
    }

    /**
     * Non-body boxes place bounds2 at the element's position plus margins. The body size is
     * recomputed from the canvas.
     */
    public final void computeSize()
    {
        super.computeSize();
        if (element instanceof BodyElement)
        {
            BodyElement e = (BodyElement)element;
            PageCanvas c = (PageCanvas)e.getDocument();
            contentWidth2 = c.getDepth() - (borderLeft + borderRight);
            contentHeight2 = c.getCount2() - (borderTop + borderBottom);
            bounds2 = new Rect(borderLeft, borderTop, contentWidth2 + borderLeft, contentHeight2 + borderTop);
        }
        else
        {
            contentWidth2 = boxWidth;
            contentHeight2 = boxHeight;
            int x = element.getLeft() + marginLeft;
            int y = element.getTop() + marginTop;
            bounds2 = new Rect(x, y, x + contentWidth, y + contentHeight);
        }
    }
    /**
     * element must be a ContainerNode. Child layouts refresh before this box is sized from them.
     */
    public final void updateFromParent()
    {
        ContainerNode container = (ContainerNode)element;
        container.refreshLayouts();
        super.computeSize();
    }
}
