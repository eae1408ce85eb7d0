/*
 * Builds SPAN elements that lay out inline rather than as blocks; duplicate copies one, bringing
 * its children only when deep.
 */
package unnamed;

/**
 * Inline container (SPAN); links and phrase elements build on it.
 */
public class SpanElement extends ContainerNode
{
    public SpanElement()
    {
        // The cast is needed because a bare null would match both the CssStyle and the copy
        // constructor.
        this((CssStyle)null);
    }

    public SpanElement(CssStyle style)
    {
        super(style);
        tagName = "SPAN";
        blockLevel = false;
    }

    public SpanElement(SpanElement other)
    {
        super(other);
    }

    public StyledElement duplicate(boolean deep)
    {
        ContainerNode node = new SpanElement(this);
        if (deep)
            node.copyChildrenFrom(this);
        return node;
    }
}
