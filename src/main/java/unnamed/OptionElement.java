package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * An OPTION of a SelectNode: a text and a value. The select lays it out, places it and paints it,
 * highlighted (inverted) while the open list points at it.
 */
public class OptionElement extends StyledElement {
	private String text = "";
	private String value;
	private boolean selected = false;
	private boolean defaultSelected = false;
	private boolean highlighted = false;
	private int index = -1;

	public OptionElement() {
		tagName = "OPTION";
	}

	/**
	 * Copies text, value and the default selection; the copy belongs to no select.
	 */
	private OptionElement(OptionElement other) {
		super(other);
		text = other.text;
		value = other.value;
		defaultSelected = other.defaultSelected;
	}

	public StyledElement duplicate(boolean deep) {
		return new OptionElement(this);
	}

	/**
	 * new Option(text, value, defaultSelected).
	 */
	public void initialize(ScriptContext ctx, Vector args) {
		if (args == null)
			return;
		if (args.size() > 0)
			text = ((JsValue)args.elementAt(0)).toPrimitive().getString();
		if (args.size() > 1)
			value = ((JsValue)args.elementAt(1)).toPrimitive().getString();
		if (args.size() > 2)
			defaultSelected = ((JsValue)args.elementAt(2)).toBoolean().getBoolean();
	}

	/**
	 * Without a value the text is the value.
	 */
	public final String getValueString() {
		return (value == null) ? text : value;
	}

	public final boolean isSelected() {
		return selected;
	}

	public final void setSelected(boolean on) {
		selected = on;
	}

	public final boolean isDefaultSelected() {
		return defaultSelected;
	}

	public final void setHighlighted(boolean on) {
		highlighted = on;
	}

	public final void setIndex(int i) {
		index = i;
	}

	/**
	 * Sets the width.
	 */
	public final void setWidth(int width) {
		intrinsicWidth = width;
	}

	public final SelectNode getSelectNode() {
		return (parent instanceof SelectNode) ? (SelectNode)parent : null;
	}

	protected CssStyle getStyleSheet() {
		return StyleDefaults.emptyStyle;
	}

	public void updateLayout() {
		super.updateLayout();
		applyFontTo(layout);
	}

	/**
	 * Sized from the font: the text width and one line.
	 */
	public void computeLayout(Graphics g, LineBuilder builder, boolean isActive) {
		Font font = getCachedState().font;
		intrinsicWidth = font.stringWidth(text);
		intrinsicHeight = font.getHeight();
		super.computeLayout(g, builder, isActive);
	}

	protected void paintContent(Graphics g, int flags) {
		applyTextStyle(g);
		if (highlighted) {
			g.fillRect(layout.left, layout.top, layout.width, layout.height);
			g.setColor(layout.backgroundColor);
		}
		paintText(g, text, layout.left, layout.top, layout.width);
	}
}
