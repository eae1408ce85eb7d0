package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * This class represents HTML BR elements. It is a block-level element.
 * 
 */
public final class BreakElement extends StyledElement {
    /**
     * Constructs a new BR element.
     */
    public BreakElement() {
	this((CssStyle) null);
    }
    
    /**
     * Constructs a new BR element that uses the supplied style sheet for
     * formatting in addition to the default styles.
     *
     * @param style the inline style.
     */
    public BreakElement(CssStyle style) {
	tagName = "BR";
	setStyle(style);
	blockLevel = true;
    }

    /**
     * Clones a BR element.
     */
    private BreakElement(BreakElement other) {
	super(other);
    }
    
    public final StyledElement duplicate(boolean inclusive) {
	// The inclusive flag is ignored; the copy comes from this element alone.
	return new BreakElement(this);
    }

    protected final CssStyle getStyleSheet() {
	return StyleDefaults.emptyStyle;
    }

    protected final CssStyle getDefaultStyleSheet() {
	return null;
    }

    /**
     * A break takes its size from the height of the current font.
     */
    public final void computeLayout(Graphics g, LineBuilder line, boolean selected) {
	// Size is set while painting, so the break is one font height tall and takes no width.
	intrinsicHeight = getCachedState().font.getHeight();
	intrinsicWidth = 0;
    }

    /**
     * A break paints nothing: no background, no content, no box.
     */
    protected final void paintBackground(Graphics g) {
    }

    
    protected final void paintContent(Graphics g, int flags) {
    }

    public final void paintBox(Graphics g) {
    }
}
