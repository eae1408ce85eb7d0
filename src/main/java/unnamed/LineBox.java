package unnamed;

import java.util.Vector;

/**
 * One committed line of LineBuilder: its boxes, alignment and extent. baseline is the absolute
 * bottom of the line.
 */
public final class LineBox
{
    public Vector items;
    public String align;
    public int left, right, width, height, top, baseline;

    public LineBox(LineLayout owner, Vector items, String align, int left, int right, int width, int height, int top, int baseline, int maxTopMargin, int prevBottomMargin)
    {
        this.items = items;
        this.align = align;
        this.left = left;
        this.right = right;
        this.width = width;
        this.height = height;
        this.top = top;
        this.baseline = baseline;
    }
}
