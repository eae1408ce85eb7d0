package unnamed;

/**
 * Gives a renderer the root box, page, canvas and indexed children.
 */
public interface Document
{
    public Box getRoot();
    public ReplacedBox getPage();    
	public Rect getCanvas();
    public int getCount();
    public int getDepth();
    public int indexOf(Renderable renderable);
    public Object getChild(int index);
    public Object getItem(int index);
}
