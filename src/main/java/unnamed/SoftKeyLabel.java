/*
 * Text label element styled by StyleDefaults.captionStyle, whose text is a public field carried
 * over by duplicate. It paints no content of its own, applies its font to the layout after each
 * layout update, and accepts a click only when the onclick event reports true and allowClick then
 * agrees.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SoftKeyLabel extends StyledElement {

    public String text;

    public SoftKeyLabel(String text) {
        this.text = text;
    }

    /**
     * A null clone leaves text null; duplicate ignores the deep flag.
     */
    private SoftKeyLabel(SoftKeyLabel clone) {
        super(clone);
        if (clone != null) {
            this.text = clone.text;
        }
    }

    public final void updateLayout() {
        super.updateLayout();
        // The font is stored in the refreshed layout after the superclass update.
        applyFontTo(layout);
    }

    public final StyledElement duplicate(boolean deep) {
        return new SoftKeyLabel(this);
    }

    protected final CssStyle getStyleSheet() {
        return StyleDefaults.captionStyle;
    }

    protected final boolean handleClick(int mouseButton) {
        if (! (fireNamedEvent(mouseButton, "onclick"))) {
            return false;
        }
        return allowClick(mouseButton);
    }

    public final void paintContent(Graphics g, int flags) {
    }
}
