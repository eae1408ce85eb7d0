package unnamed;

/**
 * Gives a renderer the root box, page, canvas and indexed children.
 */
public interface StyleContext
{
    public Box getRoot();
    public ReplacedBox getReplacedBox();    
	public Rect getBounds();
    public int getLayoutHeight();
    public int getLayoutWidth();
    public int getWidthFor(Renderable renderable);
    public Object getChild(int index);
    public Object getItem(int index);
}
