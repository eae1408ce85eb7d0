package unnamed;

/**
 * Reads and writes script values by integer index.
 */
public interface PropertyList extends Attributable {
    JsValue getItem(int p0);
    
    void setItem(int p0, JsValue p1);
    
    int size();
}
