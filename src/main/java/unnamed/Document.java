package unnamed;

/**
 * Gives a renderer the root box, page, canvas and indexed children.
 */
public interface Document
{
    public Box getRoot();
    public ReplacedBox getReplacedBox();    
	public Rect getCanvas();
    public int getCount2();
    public int getDepth();
    public int indexOf(Renderable renderable);
    public Object getChild(int index);
    public Object getItem(int index);
}
