/*
 * Table cell that lays out its own children. paint subtracts padding and borders from the width it
 * is given, lays the children out with the document's LineLayout and keeps the resulting size.
 * alignCell then moves the cell inside a given box. Sizes resolve against the table reached
 * through the parent TableRow.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Table cell (TD) with column and row spans.
 */
public class TableCellElement extends ContainerNode {

	protected int colSpan;
	protected int rowSpan;
	/**
	 * Content width from the last paint, returned by getAvailableWidth.
	 */
	private int spacing;
	protected int cellIndex;

	public TableCellElement()
	{
		this(1, 1, null);
	}

	public TableCellElement(int cols, int rows, CssStyle cssstyle)
	{
		super(cssstyle);
		tagName = "TD";
		colSpan = cols;
		rowSpan = rows;
	}

	/**
	 * With flag set, the new cell also receives copies of this cell's children.
	 */
	public final StyledElement duplicate(boolean flag)
	{
		ContainerNode item = new TableCellElement();
		if(flag) item.copyChildrenFrom(this);
		return item;
	}

	public CssStyle getStyleSheet()
	{
		return StyleDefaults.tableCellStyle;
	}

	public final int computeCssWidth()
	{
		// -1 means no width is set. Otherwise the dimension resolves against the table, so the
		// parent must be a TableRow.
		Dimension width = (Dimension)getItem(65583);
		if(width == null)
			return -1;
		TableRow tr = (TableRow) parent;
		TableElement table = tr.getTable();
		return width.resolveAgainstNode(table);
	}

	public final int getAvailableWidth()
	{
		return spacing;
	}

	public final int getLayoutWidth()
	{
		return intrinsicWidth;
	}

	public final int computeWidth()
	{
		return intrinsicWidth;
	}

	public final int computeHorizontalSpace()
	{
		TableElement table = ((TableRow) parent).getTable();
		return getPaddingRight().resolveAgainstNode(table) + getPaddingLeft().resolveAgainstNode(table) + getBorderRightWidth() + getBorderLeftWidth();
	}

	protected final Object resolveProperty(int property, boolean flag)
	{
		// These four keys answer a zero Dimension built on the cell's default style instead of the
		// inherited lookup.
		if(property == 65591 || property == 65592 || property == 65593 || property == 65594)
			return new Dimension(getStyleSheet(), 0, 0);
		else
			return super.resolveProperty(property, flag);
	}

	public final void paint(Graphics graphics, int width, int x, int y, boolean flag)
	{
		// For example, width 100 with padding 4 and border 1 on each side gives spacing 90.
		// intrinsicWidth holds that width during computeSize and is replaced by the layout's
		// measured width afterwards.
		spacing = width - computeHorizontalSpace();
		BoxLayout box;
		(box = getCachedState()).placeAt(x, y);
		int contentWidth = spacing;
		intrinsicWidth = contentWidth;
		box.computeSize();
		LineLayout lineLayout = (getDocument().getLineLayout());
		LayoutResult result;
		result = lineLayout.layout(this, children, graphics, getLeftEdge(), getTopEdge(), contentWidth, flag);
		intrinsicWidth = result.getWidth();
		intrinsicHeight = result.getHeight();
	}

	public final JsValue getScriptProperty(String s)
	{
		ScriptContext ctx = getScriptContext();
		if(ctx == null)
			return null;
		if(s.equals("cellIndex"))
		{
			return new JsValue(ctx, cellIndex);
		}
		if(s.equals("colSpan"))
		{
			return new JsValue(ctx, colSpan);
		}
		if(s.equals("rowSpan"))
		{
			return new JsValue(ctx, rowSpan);
		}
		else
		{
			return super.getScriptProperty(s);
		}
	}

	public final void setScriptProperty(String s, JsValue value)
	{
		if(s.equals("colSpan"))
		{
			// toNumber followed by getNumber turns a non-numeric value into a TypeError; after a
			// valid value the document is invalidated.
			colSpan = (int)value.toNumber().getNumber();
			invalidateDocument();
			return;
		}
		if(s.equals("rowSpan"))
		{
			rowSpan = (int)value.toNumber().getNumber();
			invalidateDocument();
			return;
		}
		else
		{
			super.setScriptProperty(s, value);
			return;
		}
	}

	/**
	 * Places the cell in a width by height box. Slack goes right and bottom unless the direction is
	 * "left" or "center", or the vertical value is "top" or "middle". For example, width = 100 with
	 * a cell width of 60, centred, gives an offset of 20.
	 */
	public final void alignCell(int x, int y, int width, int height)
	{
		int dx = width - intrinsicWidth;
		int dy = height - intrinsicHeight;
		String align;
		if((align = getTextAlign()).equals("left"))
			dx = 0;
		else
		if(align.equals("center"))
			dx /= 2;
		// The vertical keyword comes from property 65616 as a string. Any value other than top or
		// middle keeps the full slack dy.
		if((align = (String)getItem(65616)).equals("top"))
			dy = 0;
		else
		if(align.equals("middle"))
			dy /= 2;
		// The content is shifted by the offset relative to its current position. The cell is then
		// placed at the box origin and takes the full box size.
		translate(x + (dx - getLeft()), y + (dy - getTop()));
		placeAt(x, y);
		intrinsicWidth = width;
		intrinsicHeight = height;
	}
}
