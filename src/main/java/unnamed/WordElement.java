/*
 * One run of text laid out as its own element. computeLayout sizes it from the cached font, or
 * from the line height when one is set, and paintContent draws it aligned in the layout box.
 * updateLayout takes its background colour and font. Style setters do nothing, and properties
 * resolve from the parent, which must be set.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class WordElement extends StyledElement
{        
    public WordElement(String text)
    {
        this(text, null);
    }
    
    protected final CssStyle getStyleSheet()
    {
        return StyleDefaults.emptyStyle;
    }

    private WordElement(String text, CssStyle styleAttribute)
    {
        // styleAttribute is ignored, and a null text throws NullPointerException here.
        this.chars = text.toCharArray();
    }

    private WordElement(WordElement rhs)
    {
        super(rhs);
        // The copy shares the original's char array.
        chars = rhs.chars;
    }

    public final StyledElement duplicate(boolean recursive)
    {
        return new WordElement(this);
    }

    public final void computeLayout(Graphics g, LineBuilder builder, boolean isActive)
    {
        BoxLayout bs = getCachedState();
        Font font = bs.font;
        intrinsicWidth = (chars == null ? 0 : font.charsWidth(chars, 0, chars.length));
        intrinsicHeight = bs.hasLineHeight ? bs.lineHeight : font.getHeight();
        super.computeLayout(g, builder, isActive);
    }

    public final void paintContent(Graphics g, int flags)
    {
        applyTextStyle(g);
        if (chars != null)
        {
            int x = layout.left;
            int y = layout.top;
            int w = layout.width;
            if (g == null)
            {
                return;
            }
            // Align the text within the layout box
            String align = layout.textAlign;
            // Any other alignment value draws no text.
            if (align == "left")
            {
                g.drawChars(chars, 0, chars.length, x, y, Graphics.TOP | Graphics.LEFT);
            }
            else if (align == "right")
            {
                g.drawChars(chars, 0, chars.length, x + w, y, Graphics.TOP | Graphics.RIGHT);
            }
            else if (align == "center")
            {
                g.drawChars(chars, 0, chars.length, x + w / 2, y, Graphics.TOP | Graphics.HCENTER);
            }
        }
    }

    public final void updateLayout()
    {
        super.updateLayout();
        // The parent must be a TextNode. When it has no colour for item 22, the solid
        // border colour is used.
        CssColor color = (CssColor) parent.getItem(22);
        layout.backgroundColor = (color != null ? color.getRgb() : StyleDefaults.defaultBackground.getRgb());
        applyFontTo(layout);
    }

    protected final void paintBackground(Graphics g)
    {
        // A transparent background skips the fill, so whatever lies beneath shows through.
        if (layout.backgroundColor != CssColor.TRANSPARENT.getRgb())
        {
            g.setColor(layout.backgroundColor);
            g.fillRect(layout.boxX, layout.boxY, layout.boxWidth, layout.boxHeight);
        }
    }

    /**
     * Style, rules and dirty flags are ignored here; properties come from the parent through
     * resolveProperty.
     */
    public final void setStyle(CssStyle style)
    {
    }

    public final void applyStyleRules()
    {
    }

    public final void addDirtyFlags(short flags)
    {
    }

    public final void onPropertyChanged(int which, Object value)
    {
        super.onPropertyChanged(which, value);
    }

    protected final Object resolveProperty(int which, boolean defaults)
    {
        if (parent == null)
        {
            System.err.println("invalid text chunk: "+toString());
        }
        // defaults picks getChild rather than getItem on the parent. A null parent is reported and
        // then throws NullPointerException here.
        return defaults ? parent.getChild(which) : parent.getItem(which);
    }

    private char[] chars;
}
