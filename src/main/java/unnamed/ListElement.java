/*
 * Paints an ordered (OL) or unordered (UL) list block. The ordered flag chooses the default style
 * sheet and the marker for items without a list style type. paintContent paints each visible child
 * and, before each ListItemBox, draws a marker right-aligned just left of that item's box. Numbers
 * count only visible ListItemBox children, so a hidden item does not take a number.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ListElement extends ContainerNode
{
    /**
     * Digit set passed to Utils.toBaseString for the lower-alpha and upper-alpha markers.
     */
    private final char[] letters =
    {
        'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm',
        'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'
    };

    private boolean ordered;

    public ListElement(boolean ordered)
    {
        this(ordered, null);
    }

    private ListElement(boolean ordered, CssStyle style)
    {
        this.ordered = ordered;

        tagName = ordered ? "OL" : "UL";
        blockLevel = true;
        focusable = false;

        setStyle(null);
    }

    /**
     * Copy constructor used by duplicate; a null source leaves ordered false.
     */
    private ListElement(ListElement lst)
    {
        super(lst);

        if (null != lst)
        {
            this.ordered = lst.ordered;
        }
    }

    /**
     * The copy carries the ordered flag; children are copied only when newContent is true.
     */
    public final StyledElement duplicate(boolean newContent)
    {
        ContainerNode newnode = new ListElement(this);

        if (newContent)
        {
            newnode.copyChildrenFrom(this);
        }

        return newnode;
    }

    protected final CssStyle getStyleSheet()
    {
        return ordered ? StyleDefaults.numberedListStyle
            : StyleDefaults.bulletListStyle;
    }

    public final void computeLayout(Graphics context, LineBuilder line, boolean selected)
    {
        super.computeLayout(context, line, selected);
    }

    /**
     * The clip is read once and restored after each child, so one child's clipping cannot cut off
     * later siblings.
     */
    protected final void paintContent(Graphics context, int flags)
    {
        Rect clip = Utils.getClip(context);

        int index = 0;

        for (int i = 0, size = children.size(); i < size; ++i)
        {
            StyledElement node = (StyledElement)children.elementAt(i);

            if (! node.isVisible())
            {
                continue;
            }

            if (node instanceof ListItemBox)
            {
                // Example: with the second of three items hidden, the third item is numbered 2.
                ++index;

                paintMarker(context, node, index);
            }

            node.paint(context, 7);

            Utils.setClip(context, clip);
        }
    }

    /**
     * updateLayout runs first so the box coordinates are current, and applyTextStyle makes the
     * marker use the item's text style; the marker's right edge sits 4 pixels left of the box,
     * top-aligned with it.
     */
    private void paintMarker(Graphics context, StyledElement item, int number)
    {
        item.updateLayout();
        item.applyTextStyle(context);

        int x = item.layout.boxX - 4;
        int y = item.layout.boxY;

        StringBuffer marker = new StringBuffer();
        String type;

        // list style type; style values are interned, so they are compared by identity
        if ((type = (String) item.getChild(196616)) != "none")
        {
            if (type == "square")
            {
                marker.append('\u25aa');
            }
            else if (type == "circle")
            {
                marker.append('\u25e6');
            }
            else if (type != "disc" && (type != null || ordered))
            {
                if (type != "decimal" && (type != null || !ordered))
                {
                    if (type == "decimal-leading-zero")
                    {
                        // Only 1 to 9 get a leading zero, e.g. 7 gives "07." and 12 gives "12.".
                        if (number > 0 && number < 10)
                        {
                            marker.append('0');
                        }

                        marker.append(number);
                        marker.append('.');
                    }
                    else if (type == "lower-alpha")
                    {
                        marker.append(Utils.toBaseString(number, letters).toLowerCase());
                        marker.append('.');
                    }
                    else if (type == "upper-alpha")
                    {
                        marker.append(Utils.toBaseString(number, letters).toUpperCase());
                        marker.append('.');
                    }
                    else if (type == "lower-roman")
                    {
                        marker.append(Utils.toRoman(number).toLowerCase());
                        marker.append('.');
                    }
                    else if (type == "upper-roman")
                    {
                        marker.append(Utils.toRoman(number).toUpperCase());
                        marker.append('.');
                    }
                }
                else
                {
                    marker.append(number);
                    marker.append('.');
                }
            }
            else
            {
                marker.append('\u2022');
            }
        }

        context.drawString(marker.toString(), x, y, Graphics.TOP | Graphics.RIGHT);
    }
}
