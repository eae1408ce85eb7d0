/*
 * Attributable list of script values read and written by integer index, plus its size.
 */
package unnamed;

public interface PropertyList extends Attributable {
    JsValue getItem(int index);
    
    void setItem(int index, JsValue value);
    
    int size();
}
