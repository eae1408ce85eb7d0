package unnamed;

/**
 * Something laid out in a box, with style values looked up by key.
 */
public interface Renderable {
    public Object getItem(int key);

    public BoxLayout getCachedState();
}
