/*
 * Holds four edge coordinates and reports width and height as their differences; the LineLayout
 * passed in is not kept.
 */
package unnamed;

/**
 * The extent a LineLayout run covered, by its edges.
 */
public final class LayoutResult
{
    private final int left, top, right, bottom;

    public LayoutResult(LineLayout owner, int left, int top, int right, int bottom)
    {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public final int getWidth()
    {
        // Left 10 and right 50 give a width of 40.
        return right - left;
    }

    public final int getHeight()
    {
        return bottom - top;
    }
}
