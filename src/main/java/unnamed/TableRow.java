package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Represents an HTML "<tr>" node in the document object model.
 */
public final class TableRow extends ContainerNode {
	/**
	 * Exposed to scripts as "rowIndex"; this class never updates it.
	 */
	protected int rowIndex;

	/**
	 * Constructs an empty <tr> HTML element.
	 */
	public TableRow() {
		this((CssStyle)null);
	}

	/**
	 * Constructs an empty <tr> HTML element with the specified CSS style.
	 *
	 * @param css the CSS style of the <tr> HTML element
	 */
	public TableRow(CssStyle css) {
		super(css);
		tagName = "TR";
	}

	private TableRow (TableRow orig) {
		// Copies only the tag name and the inline style; duplicate adds the cells.
		tagName = "TR";
		setStyle(orig.getInlineStyle() == null ? null : orig.getInlineStyle().self());
	}

	public final StyledElement duplicate(boolean deep) {
		// Copies each cell and appends it through addChild, so the copy's cells are renumbered
		// 0..n-1. A shallow copy has no cells.
		TableRow newObj = new TableRow(this); if (deep) for (int len = children.size(), i = 0; i < len; ++i) { TableCellElement child = (TableCellElement)childAt(i).duplicate(deep); newObj.addChild(child); } return newObj;
	}

	/**
	 * Returns the style sheet of this element.
	 *
	 * @return the style sheet of this element
	 */
	protected final CssStyle getStyleSheet() {
		return StyleDefaults.emptyStyle;
	}

	/**
	 * Paints nothing for a table row.
	 *
	 * @param g      the canvas to draw on
	 */
	protected final void paintContent(Graphics g, int flags) {
	}

	/**
	 * Returns the index of the given node in this element's style context.
	 *
	 * @return the index of the given node
	 */
	public final int getWidthFor(Renderable obj) { return getStyleContext().getWidthFor(obj); }

	/**
	 * Returns the vector of <code>TableCellElement</code> nodes that are the children
	 * of this element.
	 *
	 * @return the vector of <code>TableCellElement</code> nodes that are the children
	 *         of this element
	 */
	public final Vector getCells() {
		// Returns the live vector. Edits made through it skip the cellIndex renumbering and the
		// cell type check.
		return children;
	}

	/**
	 * Appends a <code>TableCellElement</code> node to this table row.
	 *
	 * @param obj the <code>TableCellElement</code> to add to this element
	 */
	public final void addChild(StyledElement obj) {
		// Goes through insertChild so that appended cells get the same type check and cellIndex.
		insertChild(obj, children.size());
	}

	/**
	 * Inserts a <code>TableCellElement</code> node at the given index in this
	 * element.
	 *
	 * @param obj the <code>TableCellElement</code> to add to this element
	 * @param pos the offset at which to insert this element
	 */
	public final void insertChild(StyledElement obj, int pos) {
		// Only cells are accepted; anything else throws. Example: inserting at 1 into cells 0,1,2
		// gives the new cell index 1, and the old cells 1 and 2 become 2 and 3. -1 appends.
		if (pos == -1) pos = children.size();
		if (obj instanceof TableCellElement) {
			TableCellElement child = (TableCellElement) obj;
			super.insertChild(child, pos);
			child.cellIndex = pos;
			int len = children.size();
			int i = pos + 1;
			for (; i < len; ++i) childAt(i).cellIndex++;
		}
		else {
			throw new RuntimeException("Can only add <td> or <th> nodes to a table row");
		}
	}

	/**
	 * Deletes the child cell the given index number in this table row.
	 *
	 * @param index the index of the child to delete
	 */
	public final void removeChildAt(int index) {
		// Later cells shift down by one. The removed cell keeps its old cellIndex. An index out of
		// range throws from Vector.
		children.removeElementAt(index);
		int i = index;
		for (; i < children.size(); ++i) childAt(i).cellIndex--;
	}

	/**
	 * Returns the <code>TableCellElement</code> node at the given index in this
	 * element.
	 *
	 * @param index the index of the child to get
	 *
	 * @return the child at the given index in this table row
	 */
	public final TableCellElement childAt(int index) {
		return (TableCellElement)children.elementAt(index);
	}

	/**
	 * Returns the table which contains this row.
	 *
	 * @return the table which contains this row
	 */
	public final TableElement getTable() {
		// Null while detached. The parent must be a TableElement or the cast fails.
		return (TableElement) parent;
	}

	public final Vector getChildren() { return children; }
	public final int getLayoutHeight() { return intrinsicHeight; }
	public final Box getRoot() { if (parent == null) return null; else return parent.getRoot(); }
	public final Rect getBounds() { int x = getLeft(); int y = getTop(); int w = getLayoutWidth(); return new Rect(x, y, x + w, y + intrinsicHeight); }
	/**
	 * Throws NullPointerException when the row has no parent.
	 */
	public final int getLayoutWidth() { return parent.getLayoutWidth(); }
	/**
	 * Created on first call and cached in cachedState, so later calls return the same object.
	 */
	public final ContainerBox getContainerBox() { if (cachedState == null) cachedState = new ContainerBox(this); return (ContainerBox)cachedState; }
	public final JsValue getScriptProperty (String name) { ScriptContext ctx; if ((ctx = getScriptContext()) == null) return null; if (name.equals("cells")) { java.util.Vector elem; elem = Utils.mapElements(children, new ResultResolver(this), ctx); return ctx.getGlobal("Array").newInstance(elem); } if (name.equals("rowIndex")) return new JsValue(ctx, rowIndex); if (name.equals("deleteCell") || name.equals("insertCell")) return new JsValue(ctx, new MethodCallFunction(ctx, this, name)); return super.getScriptProperty(name); }

	/**
	 * The document is invalidated after every script call, even for names passed on to the
	 * superclass.
	 */
	public final JsValue callScriptMethod(String name, java.util.Vector args) { JsValue res = invokeMethod(name, args); invalidateDocument(); return res; }
	/**
	 * insertCell and deleteCell each take exactly one argument. For insertCell, type 1 and -1 append
	 * at the end, a type 4 number is truncated to an int position, and a position outside -1 to the
	 * cell count is an Error. deleteCell accepts only type 4.
	 * Both refresh the document when one is attached.
	 */
	public final JsValue invokeMethod(String name, java.util.Vector args) { ScriptContext ctx; if ((ctx = getScriptContext()) == null) return null; if (name == null || name.length() == 0) ctx.throwError("Error", "Invalid arguments."); if (name.equals("insertCell")) { if (args == null || args.size() != 1) ctx.throwError("Error", "Invalid arguments."); int index = 0; JsValue item; if ((item = (JsValue)args.elementAt(0)).getType() == 1) index = children.size(); else if (item.getType() == 4) index = (int)item.toNumber().getNumber(); else ctx.throwError("Error", "Object expected."); if (index < -1 || index > children.size()) ctx.throwError("Error", "Invalid arguments."); TableCellElement newChild = new TableCellElement(); insertChild(newChild, index); Box doc; if ((doc = getDocument()) != null) doc.invalidateAll(); return ctx.wrap(newChild); } if (name.equals("deleteCell")) { if (args == null || args.size() != 1) ctx.throwError("Error", "Invalid arguments."); int index = 0; JsValue item; if ((item = (JsValue)args.elementAt(0)).getType() == 4) index = (int)item.toNumber().getNumber(); else ctx.throwError("Error", "Object expected."); removeChildAt(index); Box doc; if ((doc = getDocument()) != null) doc.invalidateAll(); return ctx.undefinedValue; } return super.invokeMethod(name, args); }

	  public final void onPropertyChanged(int propCode, Object context) {
		// Property changes reach the row first, then every cell in order.
		super.onPropertyChanged(propCode, context);
		int i = 0;
		int len = children.size();
		for (; i < len; ++i) childAt(i).onPropertyChanged(propCode, context);
	  }

	public final void addDirtyFlags(short flags) {
		super.addDirtyFlags(flags);
		short propCode = 8;
		int i = 0;
		int len = children.size();
		// Cells always receive flag 8, whatever flags the row received.
		for (; i < len; ++i) childAt(i).addDirtyFlags(propCode);
	}
}
