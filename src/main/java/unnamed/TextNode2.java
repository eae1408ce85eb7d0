package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextNode2 extends StyledElement {

    public String text;

    public TextNode2(String text) {
        this.text = text;
    }

    /**
     * A null source copies no text.
     */
    private TextNode2(TextNode2 clone) {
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

    /**
     * deep is ignored because this node holds no children.
     */
    public final StyledElement duplicate(boolean deep) {
        return new TextNode2(this);
    }

    protected final CssStyle getStyleSheet() {
        return StyleDefaults.captionStyle;
    }

    protected final boolean handleClick(int mouseButton) {
        // The click is allowed only when the onclick event returns true.
        if (! (fireNamedEvent(mouseButton, "onclick"))) {
            return false;
        }
        return allowClick(mouseButton);
    }

    public final void paintContent(Graphics g, int page) {
    }
}
