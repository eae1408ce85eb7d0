/*
 * Heading element H1 to H6 whose default style is picked from a six-entry table by its level.
 */
package unnamed;

public final class HeadingElement extends ParagraphElement {

	private static CssStyle headingStyles[] = {
		StyleDefaults.heading1Style, StyleDefaults.heading2Style, StyleDefaults.heading3Style, StyleDefaults.heading4Style, StyleDefaults.heading5Style, StyleDefaults.heading6Style
	};
	private int level;


	public HeadingElement(int i, CssStyle cssstyle)
	{
		super(false, null);

		// Level is clamped to 1..6, so 0 gives 1 and 9 gives 6, which keeps getStyleSheet's index
		// level - 1 inside the table.
		level = Math.max(1, Math.min(i, 6));
		blockLevel = true;
		tagName = (new StringBuffer()).append("H").append(i).toString();
	}

	private HeadingElement(HeadingElement other)
	{
		super(other);

		if(other != null)
			level = other.level;
	}

	public final StyledElement duplicate(boolean all)
	{
		return new HeadingElement(this);
	}

	protected final CssStyle getStyleSheet()
	{
		if(level > 0)
			return headingStyles[level - 1];
		else
			return headingStyles[0];
	}
}
