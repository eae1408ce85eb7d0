package unnamed;

final class RenderableFilter implements com.rennedor.util.Filter
{
    RenderableFilter(final PageCanvas browserCanvas2) {
    }
    
    /**
     * Keeps visible StyledElements except WordElement and OptionElement. The result becomes the
     * canvas's layer-sorted paint list.
     */
    public final boolean accept(final Object o) {
        if (o instanceof StyledElement) {
            final StyledElement styledElement = (StyledElement)o;
            if (styledElement instanceof WordElement) {
                return false;
            }
            if (styledElement instanceof OptionElement) {
                return false;
            }
            if (styledElement.isVisible()) {
                return true;
            }
        }
        return false;
    }
}
