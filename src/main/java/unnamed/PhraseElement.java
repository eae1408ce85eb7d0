/*
 * Inline phrase element such as CODE, EM or SUP. A numeric code picks the tag name and one fixed
 * style from StyleDefaults, which serves as the element's style sheet and decides which style keys
 * it handles.
 */
package unnamed;

public final class PhraseElement extends SpanElement {

	private CssStyle fontStyle;


	public PhraseElement(int i)
	{
		this(i, null);
	}

	private PhraseElement(int i, CssStyle cssstyle)
	{
		super((CssStyle) null);

		// Codes 1 to 14 each set a tag and a style. Any other code leaves fontStyle null and
		// tagName as the SpanElement constructor set it.
		switch(i)
		{
		case 1:
			tagName = "CODE";
			fontStyle = StyleDefaults.monospaceStyle;
			return;
		case 2:
			tagName = "KBD";
			fontStyle = StyleDefaults.monospaceStyle;
			return;
		case 3:
			tagName = "SAMP";
			fontStyle = StyleDefaults.monospaceStyle;
			return;
		case 4:
			tagName = "VAR";
			fontStyle = StyleDefaults.italicStyle;
			return;
		case 5:
			tagName = "DEL";
			fontStyle = StyleDefaults.monospaceStyle;
			return;
		case 6:
			tagName = "INC";
			fontStyle = StyleDefaults.underlineStyle;
			return;
		case 7:
			tagName = "EM";
			fontStyle = StyleDefaults.italicStyle;
			return;
		case 8:
			tagName = "STRONG";
			fontStyle = StyleDefaults.boldStyle;
			return;
		case 9:
			tagName = "BIG";
			fontStyle = StyleDefaults.largeTextStyle;
			return;
		case 10:
			tagName = "I";
			fontStyle = StyleDefaults.italicStyle;
			return;
		case 11:
			tagName = "B";
			fontStyle = StyleDefaults.boldStyle;
			return;
		case 12:
			tagName = "SMALL";
			fontStyle = StyleDefaults.smallTextStyle;
			return;
		case 13:
			tagName = "SUB";
			fontStyle = StyleDefaults.smallTextStyle;
			return;
		case 14:
			tagName = "SUP";
			fontStyle = StyleDefaults.smallTextStyle;
			break;
		default:
			break;
		}

	}

	private PhraseElement(PhraseElement other)
	{
		super(other);

		// The copy carries fontStyle over by reference rather than rebuilding it from a code.
		if(other != null)
			fontStyle = other.fontStyle;
	}

	/**
	 * With all set, the copy receives copies of this element's children.
	 */
	public final StyledElement duplicate(boolean all)
	{
		ContainerNode citem = new PhraseElement(this);
		if(all) citem.copyChildrenFrom(this);
		return citem;
	}

	protected final CssStyle getStyleSheet()
	{
		return fontStyle;
	}

	/**
	 * True exactly when fontStyle holds a non-null value for key i.
	 */
	protected final boolean handlesKey(int i)
	{
		Object obj = fontStyle.getValue(i);
		return obj != null;
	}
}
