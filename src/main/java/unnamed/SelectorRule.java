package unnamed;

/**
 * The selector of one style sheet rule (CssStyle.getOwner). Null parts match anything. The
 * ancestor is matched by any enclosing element, or by the parent only when childOnly is set.
 */
public final class SelectorRule
{
    private final String id;
    private final String className;
    private final String tagName;
    private final boolean childOnly;
    // pseudo-class; always null in the compiled pages
    private final String pseudo;
    private final SelectorRule ancestor;
    private final int order;

    public SelectorRule(String id, String className, String tagName, boolean childOnly, String pseudo, SelectorRule ancestor, int order)
    {
        this.id = id;
        this.className = className;
        this.tagName = tagName;
        this.childOnly = childOnly;
        this.pseudo = pseudo;
        this.ancestor = ancestor;
        this.order = order;
    }

    // The low bits are the dirty flags of StyledElement (2 class, 4 id, 8 parent), so a cascade
    // clears exactly the values of rules that depend on what changed. The order ranks the rules.
    public short getPriority()
    {
        int i = order << 4;
        if(tagName != null)
            i |= 1;
        if(className != null)
            i |= 2;
        if(id != null)
            i |= 4;
        if(ancestor != null)
            i |= 8;
        return (short)i;
    }

    public boolean matches(StyledElement styledelement)
    {
        if(tagName != null && !tagName.equalsIgnoreCase(styledelement.getTagName()))
            return false;
        if(className != null && !className.equals(styledelement.getClassName()))
            return false;
        if(id != null && !id.equals(styledelement.getElementId()))
            return false;
        if(ancestor == null)
            return true;
        for(StyleContext document = styledelement.parent; document instanceof StyledElement; document = ((StyledElement)document).parent)
        {
            if(ancestor.matches((StyledElement)document))
                return true;
            if(childOnly)
                break;
        }

        return false;
    }
}
