package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Plain holder of public mutable fields. contentRect and backgroundImage are references, so anything
 * holding the same objects sees changes.
 */
public final class ElementStyle {
	public String borderTopStyle;
	public String borderRightStyle;
	public String borderBottomStyle;
	public String borderLeftStyle;
	public short borderTopWidth;
	public short borderRightWidth;
	public short borderBottomWidth;
	public short borderLeftWidth;
	public int boxX;
	public int boxY;
	public int boxWidth;
	public int boxHeight;
	public Rect contentRect;
	public int borderTopColor;
	public int borderRightColor;
	public int borderBottomColor;
	public int borderLeftColor;
	public int backgroundColor;
	public Font font;
	public String textAlign;
	public int textColor;
	public int left;
	public int width;
	public int height;
	public int top;
	public CachedImage backgroundImage;
	public boolean dirty;
}
