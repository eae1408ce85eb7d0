package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The page's root element (BODY). Its root is the canvas it is shown on, so the ids of the
 * elements added under it are registered with the canvas's page, where getElementById finds them.
 * Having no parent, it takes the canvas as its style context and is laid out from it.
 */
public final class BodyElement extends ContainerNode
{
    private final PageCanvas screen;

    private int nodeCount;

    /**
     * screen is null for the body a page holds before it is first activated.
     */
    public BodyElement(PageCanvas screen)
    {
        this.screen = screen;
        tagName = "BODY";
    }

    public final Box getRoot()
    {
        return screen;
    }

    /**
     * The number of elements the page builds, the body included; the canvas starts its node
     * lists with this capacity.
     */
    public final void setNodeCount(int n)
    {
        nodeCount = n;
    }

    public final int getMinimumSize()
    {
        return nodeCount;
    }

    /**
     * The canvas under the page: the whole screen in the body's background colour, white when it
     * has none. The canvas paints it before the body is laid out, so nothing of an earlier page or
     * screen shows through.
     */
    final void paintScreenBackground(Graphics g)
    {
        g.setColor(layout.backgroundColor != CssColor.TRANSPARENT.getRgb() ? layout.backgroundColor : 0xffffff);
        g.fillRect(0, 0, BrowserCanvas.SCREEN_WIDTH, BrowserCanvas.SCREEN_HEIGHT);
    }
}
