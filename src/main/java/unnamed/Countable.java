package unnamed;

/**
 * Implemented by types that can report a count through getCount.
 */
public interface Countable {
    int getCount();
}
