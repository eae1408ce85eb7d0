/*
 * Breaks a run of boxes into lines for an owning LineLayout inside a parent ContainerBox. addBox
 * moves a cursor right across the current line. When the next box would reach availableWidth, it
 * commits the line as a LineBox and starts the next one below it. Floats are positioned against
 * the parent's contentBounds and the floats already in owner.floats, and they narrow the line
 * edges; a float that arrives mid-line waits in pendingBoxes until startLine. totalHeight sums the
 * committed line heights and is what getHeight reports.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Fills lines with boxes from left to right and wraps when the width runs out. Floats shrink each
 * line's available width.
 */
public final class LineBuilder
{
    /**
     * lineBoxes holds the current line's boxes, lines holds the committed LineBox objects, and
     * pendingBoxes holds floats held back until the next line. startLine replaces lineBoxes and
     * pendingBoxes with new Vectors, so a Vector returned earlier by getLineBoxes keeps the old
     * line.
     */
    private Vector
        lineBoxes,
        lines,
        pendingBoxes;

    private String textAlign;
    /**
     * lineX and lineY are the placement cursor. leftEdge and rightEdge bound the current line
     * after floats, and availableWidth is the distance between them.
     */
    private int lineWidth, lineHeight, lineX, lineY, startX, startY, maxRight, prevBottomMargin, maxBottomMargin, maxTopMargin, totalHeight, maxWidth, availableWidth, leftEdge, rightEdge;

    private final LineLayout owner;
    private ContainerBox parentBox;

    /**
     * owner, parentBox and maxWidth must be set before startLine, which reads them. A
     * prevBottomMargin of -1 means there is no previous line.
     */
    public LineBuilder(LineLayout owner, ContainerBox parent, int left, int right, int top, int width)
    {
        this.owner = owner;
        lines = new Vector();
        startX = left;
        this.startY = top;
        maxRight = right;
        parentBox = parent;
        textAlign = parentBox.textAlign;
        prevBottomMargin = -1;
        maxBottomMargin = 0;
        maxTopMargin = 0;
        maxWidth = width;
        startLine();
    }

    public final Vector getLines()
    {
        return lines;
    }
    public final Vector getLineBoxes()
    {
        return lineBoxes;
    }
    public final int getHeight()
    {
        return totalHeight;
    }
    public final int getWidth()
    {
        // maxRight starts at the constructor's right value and only grows, so with startX 10 and a
        // line reaching 250 the width is 240.
        return Math.abs(maxRight - startX);
    }
    public final void placeBox(BoxLayout b)
    {
        // Unlike placeCurrentBox, this sets the element's location directly and then recomputes
        // the box size.
        b.element.setLocation(lineX + b.marginLeft + b.borderLeft, lineY + getTopMargin(b) + b.borderTop);
        b.computeSize();
    }

    public final void placeCurrentBox(BoxLayout b)
    {
        positionBoxAt(b, lineX, lineY);
    }

    private void positionBoxAt(BoxLayout b, int x, int y)
    {
        b.moveTo(x + b.marginLeft + b.borderLeft, y + getTopMargin(b) + b.borderTop);
    }

    /**
     * A block box (BoxLayout.blockLevel) gets the larger of its top margin and the previous line's
     * bottom margin.
     * Inline boxes get 0.
     */
    private int getTopMargin(BoxLayout b)
    {
        // Example: a block with marginTop 10 after a line whose bottom margin was 16 gets 16, so
        // adjacent margins collapse instead of adding up.
        return b.blockLevel ? (prevBottomMargin == -1 ? b.marginTop : Math.max(b.marginTop, prevBottomMargin)) : 0; // do not align inline elements
    }

    public final void addBox(BoxLayout i)
    {
        // Absolute boxes join the line list but take no width, height or margin.
        if (i.absolute)
        {
            lineBoxes.addElement(i);
            return;
        }
        final int addWidth = i.totalWidth;
        // The test uses >=, so a box that exactly fills the rest of the line also wraps: lineWidth
        // 60 plus 40 against availableWidth 100 flushes. On an empty line the flush does nothing
        // and the box stays on that line.
        if (lineWidth + addWidth >= availableWidth)
        {
            flushLine();
            // Only a wrapped box is moved by this method; a box that fits is added at lineX
            // without being repositioned here.
            placeCurrentBox(i);
        }
        this.maxTopMargin = Math.max(i.marginTop, this.maxTopMargin);
        this.maxBottomMargin = Math.max(i.marginBottom, this.maxBottomMargin);
        this.lineBoxes.addElement(i);
        this.lineWidth += addWidth;
        this.lineHeight = Math.max(this.lineHeight, i.boxHeight + i.borderTop + this.getTopMargin(i) + i.borderBottom);
        this.maxRight = Math.max(this.maxRight, this.lineX + addWidth);
        this.lineX += addWidth;
    }

    public final void addFloat(BoxLayout i)
    {
        if (lineBoxes.size() > 0)
        {
            // placed once the current line is flushed
            pendingBoxes.addElement(i);
        }
        else
        {
            placeFloat(i);
        }
    }
    private void placeFloat(BoxLayout f)
    {
        if (true)
        {
            final int width = f.totalWidth;
            // A float starts below everything already on the current line.
            final int y = lineY + lineHeight;
            // get the initial position
            alignFloat(f, f.floatSide, parentBox, y, width);
            Rect r2 = f.outerBounds;
            // Each earlier float is checked in order. An overlap moves this float, and later
            // checks use its new bounds.
            for (Enumeration e = owner.floats.elements(); e.hasMoreElements(); )
            {
                BoxLayout b = (BoxLayout)e.nextElement();
                Rect oth = b.outerBounds;
                if (Utils.intersects(r2, oth))
                {
                    // resolve the position
                    if (f.floatSide == "left")
                    {
                        // With clear set to both or left, the float drops to the content's left
                        // edge just below the overlapping float. Otherwise it sits against that
                        // float's right side.
                        boolean checkLeft = f.clear == "both" || f.clear == "left";
                        boolean checkRight = f.clear == "both" || f.clear == "right";

                        int xx, yy;
                        if (checkLeft)
                        {
                            xx = parentBox.contentBounds.left;
                            yy = Math.max(oth.bottom + 1, parentBox.contentBounds.top);
                        }
                        else
                        {
                            // right hand side of the overlapping box
                            xx = oth.right;
                            yy = Math.max(oth.top, lineY + lineHeight);
                        }
                        positionBoxAt(f, xx, yy);
                    }
                    else
                    {
                        boolean checkRight = f.clear == "both" || f.clear == "right";
                        boolean checkLeft = f.clear == "both" || f.clear == "left";
                        int xx, yy;
                        if (checkRight)
                        {
                            xx = parentBox.contentBounds.right - width;
                            yy = Math.max(oth.bottom + 1, parentBox.contentBounds.top);
                        }
                        else
                        {
                            xx = oth.left - width;
                            yy = Math.max(oth.top, lineY + lineHeight);
                        }

                        positionBoxAt(f, xx, yy);
                    }
                    // retarget
                    r2 = f.outerBounds;
                    // If the move pushed the float past the content's left or right edge, it is
                    // realigned to its side at the overlapping float's bottom.
                    if (r2.right > parentBox.contentBounds.right || r2.left < parentBox.contentBounds.left)
                    {
                        alignFloat(f, f.floatSide, parentBox, oth.bottom, width);
                        r2 = f.outerBounds;
                    }
                }
            }
            // retrieve the current float edges
            if (f.floatSide == "left") leftEdge = r2.right + 1;
            else if (f.floatSide == "right") rightEdge = r2.left - 1;
            // A left float moves leftEdge one past its right side, and a right float moves
            // rightEdge one before its left side. For example, leftEdge 51 and rightEdge 239 leave
            // an availableWidth of 188.
            availableWidth = Math.abs(rightEdge - leftEdge);
            // The float is added once its position is final, so floats placed later are checked
            // against it.
            owner.floats.addElement(f);
        }
    }
    private void alignFloat(BoxLayout f, String place, ContainerBox parent, int y, int width)
    {
        Rect b;
        if ((b = parent.contentBounds) == null)
        {
            System.out.println("umm what?");
        }
        int x;
        if (place == "left")
        {
            x = b.left;
        }
        else
        {
            x = b.right - width;
        }
        positionBoxAt(f, x, Math.max(b.top, y));
    }

    public final void flushLine()
    {
        commitLine(this.textAlign);
    }

    /**
     * An empty line adds no LineBox and no height. The committed line's maxBottomMargin becomes
     * the next line's prevBottomMargin.
     */
    public final void commitLine(String alignType)
    {
        // Returning here also skips startLine, so the cursor, height and margins stay as they are.
        if (lineBoxes.size() == 0 && pendingBoxes.size() == 0)
        {
            return; // no need to flush an empty line
        }
        // append this line
        lines.addElement(new LineBox(owner, lineBoxes, alignType, leftEdge, rightEdge, lineWidth, lineHeight, lineY, lineY + lineHeight, maxTopMargin, prevBottomMargin));
        // continue
        prevBottomMargin = maxBottomMargin;
        maxBottomMargin = 0;
        maxTopMargin = 0;
        // totalHeight grows by the line height only, and startLine uses it to put the next line
        // directly below this one.
        totalHeight += lineHeight;
        // create a new line
        startLine();
    }

    private void startLine()
    {
        final int initialEdge; // height starts from here
        initialEdge = startY + totalHeight;
        lineX = startX;
        lineY = initialEdge; //can be trimmed with floats
        // bounds still uses the previous line's height, because lineHeight is reset afterwards.
        // The left, right, width and top read back from it after placeFloats set the new line's
        // start, edges and top.
        final Rect bounds = new Rect(startX, lineY, startX + maxWidth, lineY + lineHeight);
        owner.placeFloats(parentBox, bounds);
        lineX = bounds.left;
        lineWidth = 0;
        availableWidth = bounds.getWidth(); // update the available width
        leftEdge = lineX;
        rightEdge = bounds.right;
        lineY = bounds.top;
        lineHeight = 0;
        maxBottomMargin = 0;
        maxTopMargin = 0;
        // place the floats held back from the previous line
        if (pendingBoxes != null && pendingBoxes.size() > 0)
        {
            for (Enumeration e = pendingBoxes.elements(); e.hasMoreElements(); )
            {
                BoxLayout b = (BoxLayout)e.nextElement();
                placeFloat(b);
            }
            pendingBoxes.removeAllElements();
            owner.placeFloats(parentBox, bounds);
            lineX = bounds.left;
            availableWidth = bounds.getWidth(); // update the available width
            leftEdge = lineX;
            rightEdge = bounds.right;
            totalHeight += bounds.top - lineY;
            lineY = bounds.top;
        }
        // pendingBoxes is still null during the first startLine, run from the constructor, which
        // is why the check above tests for null.
        lineBoxes = new Vector();
        pendingBoxes = new Vector();
    }
}
