package unnamed;

/**
 * The root view that elements reach through getDocument: the page canvas.
 */
public interface Box extends StyleContext {
    public ScriptContext getScriptEngine();
    public Page getPage();
    public void repaint();
    public int getWidth();
    public int getHeight();
    public int getContentHeight();
    public Rect getClipRect();
    public LineLayout getLineLayout();
    public void invalidateAll();
    public void markAllDirty();
    public void markLayoutDirty();
    public void markItemsDirty();
    public int getScrollY();
    public int getToolbarHeight();
}
