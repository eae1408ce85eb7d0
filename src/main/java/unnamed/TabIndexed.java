package unnamed;

/**
 * Implemented by types that can report a tab index through getTabIndex.
 */
public interface TabIndexed {
    int getTabIndex();
}
