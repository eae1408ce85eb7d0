/*
 * Declares a ContainerNode with tag name "LI" whose stylesheet is the shared empty style. Each
 * layout update also stores the item's font in the new layout. duplicate builds a new item from
 * this one through the superclass constructor and copies children only when asked.
 */
package unnamed;

public final class ListItemBox extends ContainerNode {
    public ListItemBox() {
        this((CssStyle)null);
    }
    
    private ListItemBox(final CssStyle style) {
        this.setStyle((CssStyle)null);
        this.tagName = "LI";
    }
    
    private ListItemBox(final ListItemBox listItemBox) {
        super(listItemBox);
    }
    
    protected final CssStyle getStyleSheet() {
        return StyleDefaults.emptyStyle;
    }
    
    /**
     * After the superclass update, the item's font is stored in the new layout.
     */
    public final void updateLayout() {
        super.updateLayout();
        this.applyFontTo(this.layout);
    }
    
    public final StyledElement duplicate(final boolean b) {
        final ContainerNode containerNode = new ListItemBox(this);
        // With false the new item starts without this item's children.
        if (b) {
            containerNode.copyChildrenFrom(this);
        }
        return containerNode;
    }
}
