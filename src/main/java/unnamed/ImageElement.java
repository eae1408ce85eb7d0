package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An IMG element: the image at src, loaded through CachedImage. Until it has loaded, altText
 * stands in for it.
 */
public class ImageElement extends StyledElement
{
    public String altText;

    private String src;

    private boolean noCache;

    private ViewRefreshCallback loadCallback;

    public ImageElement()
    {
        this(null, null);
    }

    public ImageElement(String src, CssStyle style)
    {
        this.src = src;
        tagName = "IMG";
        setStyle(style);
    }

    /**
     * noCache asks the transcoder not to cache the image (ads).
     */
    public ImageElement(String src, boolean noCache)
    {
        this(src, null);
        this.noCache = noCache;
    }

    private ImageElement(ImageElement other)
    {
        super(other);
        this.src = other.src;
        this.noCache = other.noCache;
        this.altText = other.altText;
    }

    public StyledElement duplicate(boolean deep)
    {
        return new ImageElement(this);
    }

    protected CssStyle getStyleSheet()
    {
        return StyleDefaults.emptyStyle;
    }

    private CachedImage getImage()
    {
        return CachedImage.get(src, 0, 0, noCache);
    }

    /**
     * The size is the image's, or the alt text's until the image
     * has loaded; the load then lays the page out again.
     */
    public void computeLayout(Graphics g, LineBuilder builder, boolean fixedWidth)
    {
        CachedImage img = getImage();
        if (img.hasImage())
        {
            intrinsicWidth = img.getWidth();
            intrinsicHeight = img.getHeight();
            return;
        }
        if (loadCallback == null)
            loadCallback = attachPainter(img, 1);
        intrinsicWidth = altText == null ? 0 : getFont().stringWidth(altText);
        intrinsicHeight = altText == null ? 0 : getFont().getHeight();
    }

    protected void paintContent(Graphics g, int flags)
    {
        CachedImage img = getImage();
        if (img.hasImage())
        {
            g.drawImage(img.getImage(), layout.left, layout.top, Graphics.TOP | Graphics.LEFT);
        }
        else if (altText != null)
        {
            applyTextStyle(g);
            g.setFont(getFont());
            paintText(g, altText, layout.left, layout.top, layout.width);
        }
    }
}
