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
            contentWidth2 = c.getDepth() - (marginLeft + marginRight);
            contentHeight2 = c.getCount2() - (marginTop + marginBottom);
            bounds2 = new Rect(marginLeft, marginTop, contentWidth2 + marginLeft, contentHeight2 + marginTop);
        }
    }

    /**
     * Non-body boxes place bounds2 at the element's position plus paddings. The body size is
     * recomputed from the canvas.
     */
    public final void computeSize()
    {
        super.computeSize();
        if (element instanceof BodyElement)
        {
            BodyElement e = (BodyElement)element;
            PageCanvas c = (PageCanvas)e.getDocument();
            contentWidth2 = c.getDepth() - (marginLeft + marginRight);
            contentHeight2 = c.getCount2() - (marginTop + marginBottom);
            bounds2 = new Rect(marginLeft, marginTop, contentWidth2 + marginLeft, contentHeight2 + marginTop);
        }
        else
        {
            contentWidth2 = boxWidth;
            contentHeight2 = boxHeight;
            int x = element.getLeft() + paddingLeft;
            int y = element.getTop() + paddingTop;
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
