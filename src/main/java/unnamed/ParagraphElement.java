/*
 * A container element tagged BLOCKQUOTE or P according to the constructor flag; the tag also picks
 * which default stylesheet getStyleSheet returns.
 */
package unnamed;

public class ParagraphElement extends ContainerNode
{
    public ParagraphElement(boolean quote)
    {
        this(quote, null);
    }

    public ParagraphElement(boolean quote, CssStyle style)
    {
        super(style);
        tagName = quote ? "BLOCKQUOTE" : "P";
    }
    public ParagraphElement(ParagraphElement other)
    {
        super(other);
    }
    public StyledElement duplicate(boolean deep)
    {
        ContainerNode node = new ParagraphElement(this);
        // Children are copied only for a deep duplicate; a shallow one has just what the copy
        // constructor carries.
        if (deep)
            node.copyChildrenFrom(this);
        return node;
    }
    protected CssStyle getStyleSheet()
    {
        if (tagName.equals("BLOCKQUOTE"))
        {
            return StyleDefaults.blockquoteStyle;
        }
        return StyleDefaults.paragraphStyle;
    }
}
