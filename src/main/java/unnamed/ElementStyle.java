package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Plain holder of public mutable fields. margin and backgroundImage are references, so anything
 * holding the same objects sees changes.
 */
public final class ElementStyle {
	public String styleKey;
	public String backgroundImageUrl;
	public String styleText;
	public String styleRules;
	public short borderTop;
	public short borderRight;
	public short borderBottom;
	public short borderLeft;
	public int paddingLeft;
	public int paddingTop;
	public int paddingRight;
	public int paddingBottom;
	public Rect margin;
	public int borderTopColor;
	public int borderRightColor;
	public int borderBottomColor;
	public int borderLeftColor;
	public int backgroundColor;
	public Font font;
	public String colorKey;
	public int horizontalAlign;
	public int verticalAlign;
	public int width;
	public int height;
	public int top;
	public CachedImage backgroundImage;
	public boolean backgroundTiled;
}
