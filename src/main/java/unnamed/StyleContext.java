package unnamed;

/**
 * Gives a renderer the root box, the layout state it is placed in, the bounds and sizes it lays
 * out in, and style lookups.
 */
public interface StyleContext
{
    public Box getRoot();
    public ContainerBox getContainerBox();    
	public Rect getBounds();
    public int getLayoutHeight();
    public int getLayoutWidth();
    public int getWidthFor(Renderable renderable);
    public Object getChild(int index);
    public Object getItem(int index);
}
