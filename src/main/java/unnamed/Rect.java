/*
 * Holds a rectangle as four public edges that can be changed; for example, left 10 and right 30
 * give width 20.
 */
package unnamed;

/**
 * A rectangle given by its edges.
 */
public final class Rect {
    public int left, top, right, bottom;

    public Rect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getWidth() {
        return right - left;
    }

    public int getHeight() {
        return bottom - top;
    }
}
