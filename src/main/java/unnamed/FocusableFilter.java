/*
 * Accepts only StyledElement objects that have their focusable flag set and report themselves
 * visible. Any other object is rejected. PageCanvas uses it to build the list that up and down
 * keys move focus through.
 */
package unnamed;

final class FocusableFilter implements com.rennedor.util.Filter
{
    FocusableFilter(final PageCanvas browserCanvas2) {
    }
    
    public final boolean accept(final Object o) {
        if (o instanceof StyledElement) {
            final StyledElement styledElement = (StyledElement)o;
            if (!styledElement.focusable) {
                return false;
            }
            if (!styledElement.isVisible()) {
                return false;
            }
            if (!styledElement.focusable) {
                return false;
            }
            return true;
        }
        return false;
    }
}
