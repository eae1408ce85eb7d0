/*
 * Filter accepting only StyledElement items whose tag name equals the given name regardless of
 * case; null items, other objects and elements with a null tag name are rejected.
 */
package unnamed;

import com.rennedor.util.Filter;

public final class TagNameFilter implements Filter {
    private String name = null;

    public TagNameFilter(JsDocument document, String name) {
        this.name = name;
    }

    public final boolean accept(Object item) {
        boolean result = false;
        StyledElement element;
        String tagName;
        if ((item != null) && ((item instanceof StyledElement)) && ((tagName = (element = (StyledElement)item).getTagName()) != null))
            result = tagName.toLowerCase().equals(name.toLowerCase());
        return result;
    }
}
