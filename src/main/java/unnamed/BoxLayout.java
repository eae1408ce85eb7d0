package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The layout state of one element (StyledElement.getCachedState). The style part is read once, in
 * loadStyle; computeSize refreshes the sizes from the element's current position.
 * boxWidth/boxHeight are the padding box and totalWidth the margin box width. The
 * element's left/top is the padding box corner.
 */
public class BoxLayout
{
    public StyledElement element;
    public int marginLeft, marginRight, marginTop, marginBottom;
    public int borderLeft, borderRight, borderTop, borderBottom;
    public int paddingLeft, paddingTop;
    public int contentWidth, contentHeight;
    public int boxWidth, boxHeight;
    public int totalWidth;
    public Rect outerBounds;
    public boolean blockLevel;
    public boolean floating;
    public String floatSide;
    public String clear;
    public boolean absolute;
    public String position;
    public String display;
    public String textAlign;
    public Font font;
    // line-height
    public boolean hasLineHeight;
    public int lineHeight;

    public BoxLayout(StyledElement element)
    {
        this.element = element;
        loadStyle();
    }

    protected void loadStyle()
    {
        marginLeft = resolve(65592);
        marginRight = resolve(65593);
        marginTop = resolve(65594);
        marginBottom = resolve(65591);
        borderLeft = element.getBorderLeftWidth();
        borderRight = element.getBorderRightWidth();
        borderTop = element.getBorderTopWidth();
        borderBottom = element.getBorderBottomWidth();
        paddingLeft = resolve(65600);
        paddingTop = resolve(65602);
        blockLevel = element.isBlockLevel();
        floatSide = (String)element.getItem(65577);
        floating = floatSide == "left" || floatSide == "right";
        clear = (String)element.getItem(65575);
        position = (String)element.getItem(65607);
        absolute = position == "absolute" || position == "fixed";
        display = (String)element.getItem(65576);
        textAlign = element.getTextAlign();
        font = element.getFont();
        Dimension dimension = (Dimension)element.getItem(196624);
        hasLineHeight = dimension != null;
        if(hasLineHeight)
            lineHeight = element.resolveLength(dimension);
    }

    private int resolve(int prop)
    {
        Dimension dimension = (Dimension)element.getItem(prop);
        return dimension == null ? 0 : element.resolveLength(dimension);
    }

    public void computeSize()
    {
        contentWidth = element.computeWidth();
        contentHeight = element.computeHeight();
        boxWidth = element.getOuterWidth();
        boxHeight = element.getOuterHeight();
        totalWidth = marginLeft + borderLeft + boxWidth + borderRight + marginRight;
        int left = element.getLeft();
        int top = element.getTop();
        outerBounds = new Rect(left - borderLeft - marginLeft, top - borderTop - marginTop, left + boxWidth + borderRight + marginRight, top + boxHeight + borderBottom + marginBottom);
    }

    public final void layoutElement(Graphics g, LineBuilder linebuilder, boolean flag)
    {
        element.computeLayout(g, linebuilder, flag);
        computeSize();
    }

    // places the element alone; fixed and absolute elements keep their computed place
    public final void placeAt(int x, int y)
    {
        element.placeAt(x, y);
        computeSize();
    }

    // moves the element and, for a container, its laid-out children with it
    public final void moveTo(int x, int y)
    {
        element.moveTo(x, y);
        computeSize();
    }

    // true when the CSS width (65583) is set: the box then keeps that width and may centre
    public final boolean hasWidth()
    {
        return element.getItem(65583) != null;
    }
}
