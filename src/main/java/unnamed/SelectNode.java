package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.rennedor.util.Filter;

/**
 * Represents a list of items or a pull-down menu. <br>
 */
public final class SelectNode extends FormControlElement implements StyleContext {
	
	/**
	 * Width in pixels reserved at the right for the arrow column; the option text area is always
	 * the full width minus this.
	 */
	private int gutter = 10;  // right-hand width of arrow button
	/**
	 * -1 means no option is selected; otherwise an index into options.
	 */
	private int selectedIndex = -1;   // index of selected option

	private Vector options = new Vector();  // array of OptionElement objects
	private boolean listMode = false;  // whether in list view/pull-down mode
	private int highlightedIndex = -1; // which item is highlighted
	/**
	 * Index of the first option drawn in the open list; arrow keys move it by one row at a time.
	 */
	private int scrollOffset = 0;	  // number of items skipped in viewing
	/**
	 * Set by paintContent to the number of rows that fit on screen; allowKeyPress scrolls once the
	 * highlight reaches scrollOffset + visibleEnd.
	 */
	private int visibleEnd = 0;	  // number of items displayed
	/**
	 * A negative value makes the script "size" property read as undefined.
	 */
	private int displaySize = 1; // number of visible options (or -1)
	private boolean multiple = false;

	/**
	 * Default constructor for SelectNode objects.
	 */	
	public SelectNode() {
		this((CssStyle)null);
	}

	private SelectNode(CssStyle css) {
		super();
		tagName = "SELECT";
		setStyle(null);
		focusable = true;	// to accept key events
	}

protected CssStyle getStyleSheet() {
	return StyleDefaults.selectStyle;
}

/**
 * Copies only displaySize and multiple; duplicate adds copies of the options when asked to
 * descend.
 */
private SelectNode(SelectNode source) {
	super(source);
	displaySize = source.displaySize;
	multiple = source.multiple;
}

	/**
	 * @return outer width of the element
	 */
	public int getLayoutHeight() { return getOuterHeight(); }

	/**
	 * @return root of the style context containing the element.
	 */
	public Box getRoot() { return getStyleContext().getRoot(); }

	public int getWidthFor(Renderable find) {
		return getStyleContext().getWidthFor(this);
	}

	/**
	 * @return Boundary in the document coordinates.
	 */
	public Rect getBounds() {
		int left = this.getLeftEdge();
		int top = this.getTopEdge();
		int right = left + this.computeWidth();
		int bottom = top + this.computeHeight();
		return new Rect(left, top, right, bottom);
	}

	public int getLayoutWidth() { return getOuterWidth(); }

	/**
	 * @return Name of this kind of form control.
	 */
	public String getType() { return "select"; }

	private String getSelectedValue() {
		if (selectedIndex >= 0)
			return ((OptionElement)options.elementAt(selectedIndex)).getValueString();
		else return null;
	}

	/**
	 * @return Currently selected value, or null if none is selected.
	 */
	public String getValue() {
		return getSelectedValue();
	}

	/**
	 * Each selected option in turn calls setSelectedIndex, which clears the previous one, so when
	 * several are marked selected the last one wins.
	 */
	public void resetState() {
		// select the item(s) currently selected by the user
		for (int i=0; i<options.size(); i++) {
			OptionElement opt = (OptionElement)options.elementAt(i);
			if (opt.isSelected())
				setSelectedIndex(i);
		}
	}

	/**
	 * Options go through insertOption one at a time, so each one triggers a relayout and the first
	 * or default-selected option becomes selected in the copy.
	 */
	public StyledElement duplicate(boolean descend) {
		SelectNode newItem = new SelectNode(this);
		if (descend) {
	        for (int i=0; i < options.size(); i++) {
	        	OptionElement opt = (OptionElement)(getOptionAt(i).duplicate(descend));
	        	newItem.insertOption(opt, newItem.options.size());
	        }
		}
		return newItem;
	}

	/**
	 * Created on first use and reused afterwards through cachedState.
	 */
	public ContainerBox getContainerBox() {
		if (cachedState == null) cachedState = new ContainerBox(this);
		return (ContainerBox)cachedState;
	}

	/**
	 * Lays out every option, then sizes the control: height is the tallest option plus the gutter,
	 * capped by the value from getStyleContext().getWidthFor(this). Options 14 and 18 high with gutter
	 * 10 give 28. Width is the selected option's width, or the font height when nothing is
	 * selected.
	 */
	public void computeLayout(Graphics g, LineBuilder builder, boolean isActive) {
		BoxLayout cb = getCachedState();
		Font f = cb.font;
		int availableWidth = getStyleContext().getWidthFor(this);

		int maxWidth = 0;
		for (int i=0; i<options.size(); i++ ) {
			OptionElement option = (OptionElement)options.elementAt(i);
			option.computeLayout(g, builder, isActive);
			int outerWidth = option.getOuterWidth();
			if (outerWidth > maxWidth) maxWidth = outerWidth;
		}
		this.intrinsicWidth = Math.min(availableWidth, maxWidth+gutter);
		this.intrinsicHeight = (selectedIndex >= 0) ? getOptionAt(selectedIndex).getOuterHeight() : f.getHeight();
	}

	public void paintContent(Graphics g, int flags) {
		int left = layout.left;
		int top = layout.top;
		int width = layout.width;
		int height = layout.height;
		// Left edge of the arrow column, e.g. left 0 and width 100 give 90, with the arrow centred
		// at 95.
		int boxLeft = left + width - gutter;

		// arrow button at the right-hand side
		applyTextStyle(g);
		drawArrow(g, boxLeft + gutter/2, top + height/2 - 1, 3, false);
		g.drawLine(boxLeft, top, boxLeft, top + height);

		if (selectedIndex >= 0) {
			OptionElement option = getOptionAt(selectedIndex);
			// The closed control shows the selected option unhighlighted and narrowed by the
			// gutter, so it does not cover the arrow.
			option.setHighlighted(false);
			option.setWidth(width - gutter);
			option.placeAt(left, top);
			if (option.layout != null) option.layout.dirty = true;
			option.paint(g, 15);
		}
		else {
			// Without a selection, the text area is filled with the select area colour instead.
			g.setColor(StyleDefaults.selectAreaStyle.getColorValue());
			g.fillRect(left, top, width - gutter, height);
		}

// In list mode the open list is drawn on top of the page.
if (listMode) {

	    int listLeft = this.getLeftEdge();
	    int listTop = this.getTopEdge();
	    int outerWidth = getOuterWidth();

		int totalHeight = 0;
		int newHeight = 0;
		Box view = getDocument();
		// lowest position that is still visible
		int viewLimit = view.getScrollY() + getDocument().getHeight() - view.getToolbarHeight();

		int i;
		// Draws options from scrollOffset onward and stops at the first one that would not fit; i
		// ends as the number of rows drawn.
		for (i=0; i+scrollOffset<options.size(); i++) {
			OptionElement option = getOptionAt(i + scrollOffset);
			newHeight = option.getOuterHeight();
			if (listTop+intrinsicHeight+totalHeight+newHeight > viewLimit) {
				break;
			}
			option.setHighlighted(highlightedIndex == i + scrollOffset);
			option.setWidth(outerWidth);
			// Row i sits (i+1) row heights below the control's top, so the first row starts one
			// row down.
			option.placeAt(listLeft, listTop + (i+1)*newHeight);
			if (option.layout != null) option.layout.dirty = true;
			option.paint(g, 15);
			totalHeight += newHeight;
			// An upward arrow on the first row shows that options are scrolled off above.
			if (i == 0 && scrollOffset > 0) // arrow pointing upward here
			  drawArrow(g, listLeft+outerWidth-gutter/2, listTop+(i+1)*newHeight+newHeight/2, 3, true);
		}
		visibleEnd = i;
		// A downward arrow after the last drawn row shows that more options remain below.
		if (i+scrollOffset < options.size())
			drawArrow(g, listLeft+outerWidth-gutter/2, listTop+i*newHeight+newHeight/2, 3, false);

		applyTextStyle(g);
		g.drawRect(listLeft-1, listTop+intrinsicHeight, outerWidth, totalHeight);
}
	}

	/**
	 * @return "SELECT"
	 */
	public String getTagName() {
		return "SELECT";
	}

    /**
     * While the list is open, clicks and key events go to the highlighted option instead of the
     * select, so highlightedIndex must then be a valid index.
     */
    protected boolean fireEvent(DomEvent event) {
    	String type = event.getType();
    	if (listMode && (type == "onclick" || type == "onkeydown" || type == "onkeypress" || type == "onkeyup")) {
    		// pass to whichever option item is highlighted
    		OptionElement option = getOptionAt(highlightedIndex);
    		return option.fireEvent(event);
    	}
    	else {
    		return super.fireEvent(event);
    	}
    }

	/**
	 * Sets the new option's parent and index and registers it. A selection at or after ptr moves
	 * down with its option. The first option added, or one marked default-selected, becomes the
	 * selection. Relayout is needed because the option count changed.
	 */
	private void insertOption(OptionElement option, int ptr) {
		options.insertElementAt(option, ptr);
		if (ptr <= selectedIndex) selectedIndex++;
		option.setParent(this);
		option.setIndex(ptr);
		option.registerNode();
        if (options.size() == 1 || option.isDefaultSelected())
        	setSelectedIndex(ptr);
        invalidateDocument(); // need relayout for new/removed option elements
	}
	/**
	 * Indexes out of range are ignored. A selection after ptr moves up with its option; otherwise
	 * it is clamped to the new last option, and becomes -1 when the list is emptied. The removed
	 * option is detached and deselected.
	 */
	private void removeOption(int ptr) {
		if (options.size() > 0 && ptr >= 0 && ptr < options.size()) {
			OptionElement option = getOptionAt(ptr);
			options.removeElementAt(ptr);
			if (ptr < selectedIndex) selectedIndex--;
			if (selectedIndex >= options.size()) selectedIndex = options.size()-1;
			option.setIndex(-1);
			option.setSelected(false);
			option.setParent(null);
	        invalidateDocument();
		}
	}
	private OptionElement getOptionAt(int index) {
		return (OptionElement)options.elementAt(index);
	}

	protected void setSelectedIndex(int itemIndex) {
		// Accepts -1 (no selection) through size-1; any other value leaves the selection
		// unchanged.
		if (itemIndex >= -1 && itemIndex < options.size()) {
			if (selectedIndex >= 0 && itemIndex != selectedIndex) // selectedIndex = -1 in constructor
			    ((OptionElement)options.elementAt(selectedIndex)).setSelected(false);
			if (itemIndex != selectedIndex) {
				selectedIndex = itemIndex;
				if (selectedIndex >= 0)
			        ((OptionElement)options.elementAt(selectedIndex)).setSelected(true);
			}
		}
	}

	/**
	 * Closes the list and moves the highlight back to the selection, or to the first option when
	 * there is none, ready for the next opening.
	 */
	private void resetSelection() {
		listMode = false;
		highlightedIndex = (selectedIndex == -1) ? 0 : selectedIndex;
	}

	/**
	 * Draws a triangle three rows high, with half-widths 0 to 2, so the base is 5 pixels wide;
	 * upward puts the point on top.
	 */
	private static void drawArrow(Graphics g, int ctrX, int ctrY, int size, boolean upward) {
		int yloc;
		for (int cy=0; cy<3; cy++) {
			if (upward) yloc = cy; else yloc = (3-cy-1);
			g.drawLine(ctrX-yloc, ctrY+cy, ctrX+yloc, ctrY+cy);
		}
	}

	protected boolean allowKeyPress(int keyCode) {
		// While the list is open, every key is consumed here: up and down move the highlight, and
		// back closes the list without changing the selection.
		if (listMode) { // use allowClick for selecting
			if (keyCode==BrowserCanvas.KEY_DOWN) {
				if (highlightedIndex+1 < options.size()) {
					((OptionElement)options.elementAt(highlightedIndex)).fireEvent(new DomEvent("onblur", (OptionElement)options.elementAt(highlightedIndex)));
					++highlightedIndex;
					// Scrolls one row when the highlight moves past the last visible row.
					if (highlightedIndex >= scrollOffset + visibleEnd) ++scrollOffset;
					((OptionElement)options.elementAt(highlightedIndex)).fireEvent(new DomEvent("onfocus", (OptionElement)options.elementAt(highlightedIndex)));
				}
			}
			else if (keyCode==BrowserCanvas.KEY_UP) {
				if (highlightedIndex > 0) {
					((OptionElement)options.elementAt(highlightedIndex)).fireEvent(new DomEvent("onblur", (OptionElement)options.elementAt(highlightedIndex)));
					--highlightedIndex;
					// Scrolls back one row when the highlight moves above the first visible row.
					if (highlightedIndex < scrollOffset) --scrollOffset;
					((OptionElement)options.elementAt(highlightedIndex)).fireEvent(new DomEvent("onfocus", (OptionElement)options.elementAt(highlightedIndex)));
				}
			}
			else if (keyCode==BrowserCanvas.KEY_BACK) {
				// leave list mode
				resetSelection();
			}
			return false;
		}
		return super.allowKeyPress(keyCode);
	}

	/**
	 * The first click opens the list, only when options exist; the next click commits the
	 * highlighted option and closes the list.
	 */
	protected boolean allowClick(int clickType) {
		// if not in list mode, go to list mode
		// if in list mode, change value and leave list mode
		boolean clear = false;
		if (!listMode && options.size() > 0) {
			listMode = true; scrollOffset = 0; highlightedIndex = (selectedIndex == -1) ? 0 : selectedIndex;
		} // uses highlightedIndex into the options list ...
		else if (listMode) {
			((OptionElement)options.elementAt(highlightedIndex)).setHighlighted(false);
			// determine that highlighted !equal selected, then fireEvent(ONCHANGE)
			clear = (highlightedIndex != selectedIndex);
			// The selection is updated before onchange fires, so handlers read the new value;
			// onchange fires only when the choice differs.
			setSelectedIndex(highlightedIndex);
			if (clear)
			  fireEvent(new DomEvent("onchange", this));
			resetSelection();
		}
		return false;
	}

	public JsValue getScriptProperty(String propertyName) {
        ScriptContext engine = getScriptContext();
        // Without a script engine, every property reads as null.
        if (engine == null) return null;
		if (propertyName.equals("length")) {
			return new JsValue(engine, options.size());
		}
		else if (propertyName.equals("multiple")) {
			return new JsValue(engine, multiple);
		}
		else if (propertyName.equals("size")) {
			if (displaySize < 0)
				return engine.undefinedValue;
			else
				return new JsValue(engine, displaySize);
		}
		else if (propertyName.equals("value")) {
			return new JsValue(engine, getSelectedValue());
		}
		else if (propertyName.equals("selectedIndex")) {
			return new JsValue(engine, selectedIndex);
		}
		else if (propertyName.equals("options") || propertyName.equals("childNodes")) {
			// options and childNodes both expose the option list as a script Array.
			Vector objs = Utils.mapElements(options, new ScriptNodeMapper(null), engine);
			return engine.getGlobal("Array").newInstance(objs);
		}
		// first-child, last-child is really enclosed options
		else if (propertyName.equals("firstChild")) {
			if (options.size() == 0) return engine.nullValue;
			else
				return engine.wrap((StyledElement)options.firstElement());
		}
		else if (propertyName.equals("lastChild")) {
			if (options.size() == 0) return engine.nullValue;
			else
				return engine.wrap((StyledElement)options.lastElement());
		}
		else if (propertyName.equals("hasChildNodes")) {
			if (options.size() == 0)
				return engine.falseValue;
			else
				return engine.trueValue;
		}
		else if (propertyName.equals("add") || propertyName.equals("remove")
				   || propertyName.equals("appendChild") || propertyName.equals("insertBefore")
				   || propertyName.equals("removeChild") || propertyName.equals("replaceChild") ) {
			return new JsValue(engine, new MethodCallFunction(engine, this, propertyName));
		}
		else
			return super.getScriptProperty(propertyName);
	}

	public JsValue callScriptMethod(String methodName, Vector eParams) {
        ScriptContext engine = getScriptContext();
        JsValue rc = null;
		if (engine == null) {
			rc = null;
		}
 		else {
			if (methodName == null || methodName.length() == 0) {
				engine.throwError("Error", "Invalid arguments.");
			}
			if (methodName.equals("add") || methodName.equals("appendChild")) {
				int argCount = eParams.size();
				if (eParams == null || argCount < 1 || argCount > 2) {
					engine.throwError("Error", "Invalid arguments.");
				}
				OptionElement oe = toOption((JsValue)eParams.elementAt(0));
				if (oe == null) {
					engine.throwError("Error", "Object expected.");
				}
				// One argument appends; a null second argument appends; a numeric second argument
				// is the insert index.
				int before = 0;
				if (argCount == 1)  // append()
					before = options.size();
				else {
					JsValue beforeValue = (JsValue)eParams.elementAt(1);
					if (beforeValue.getType() == 1) // null
						before = options.size();
					else if (beforeValue.getType() == 4) // number
						before = (int)beforeValue.getNumber();
					else engine.throwError("Error", "Object expected.");
				}
	  			// An option already held by a select is first removed from that list, so it
	  			// belongs to one list only.
	  			SelectNode selNode = oe.getSelectNode();
	  			if (selNode != null) {
	  				int ox = selNode.options.indexOf(oe);
	  				selNode.removeOption(ox);
	  				if (selNode == this && ox >= 0 && ox < before) before--;
	  			}
				insertOption(oe, before);
				rc = engine.undefinedValue;
			}
			else if (methodName.equals("remove")) {
				if (eParams == null || eParams.size() != 1) {
					engine.throwError("Error", "Invalid arguments.");
				}
				int ix = 0;
				JsValue objValue = (JsValue)eParams.elementAt(0);
				if (objValue.getType() == 4) { // number
					ix = (int)objValue.getNumber();
				} else {
					engine.throwError("Error", "Object expected.");
				}
				removeOption(ix);
				rc = engine.undefinedValue;
			}
			else if (methodName.equals("removeChild")) {
				if (eParams == null || eParams.size() != 1) {
					engine.throwError("Error", "Invalid arguments.");
				}
				int indexAt = indexOfOption((JsValue)eParams.elementAt(0));
				if (indexAt < 0) {
					engine.throwError("Error", "Object expected."); // not found in (options) list
				}
				removeOption(indexAt);
				rc = engine.undefinedValue;
			}
			else if (methodName.equals("replaceChild")) {  // like a 'set'
				if (eParams == null || eParams.size() != 2) {
					engine.throwError("Error", "Invalid arguments.");
				}
				int indexAt = indexOfOption((JsValue)eParams.elementAt(1));
				if (indexAt < 0) {
					engine.throwError("Error", "Object expected."); // not found in (containing) list
	            }					
				// Writes the vector directly: parent, index and selection of the new option are
				// not set here and no relayout is requested.
				options.setElementAt(toOption((JsValue)eParams.elementAt(0)), indexAt);
				// replace list item at same index
				rc = engine.undefinedValue;
			}
			else if (methodName.equals("insertBefore")) {
				if (eParams == null || eParams.size() != 2) {
					engine.throwError("Error", "Invalid arguments.");
				}
				int indexAt = indexOfOption((JsValue)eParams.elementAt(1));
				if (indexAt < 0) {
					engine.throwError("Error", "Object expected."); // not found in list
				}
				// Unlike replaceChild, this goes through insertOption, so the selection moves with its option.
				insertOption(toOption((JsValue)eParams.elementAt(0)), indexAt);
				// insert does not replace
				rc = engine.undefinedValue;
			}
			else
				rc = super.callScriptMethod(methodName, eParams);
		}
	  // The document is invalidated after every script call, whichever branch ran.
	  invalidateDocument();
	  return rc;
	}

	private int indexOfOption(JsValue objValue)
	{ OptionElement oe;
	  if ((oe = toOption(objValue)) == null) return -1;
	  return options.indexOf(oe);
	}
	/**
	 * Only object values (type 64) wrapping a ScriptScope whose source is an OptionElement
	 * qualify; anything else gives null.
	 */
	private static OptionElement toOption(JsValue objValue)
	{ if (objValue == null || objValue.getType() != 64) return null; // object
	  Scriptable obj = objValue.toObject(); if (!(obj instanceof ScriptScope)) return null;
	  Attributable elem = ((ScriptScope)obj).getSource(); if (!(elem instanceof OptionElement)) return null;
	  return ((OptionElement)elem);
	}

    public void setScriptProperty(String propertyName, JsValue propertyValue) {
		if( propertyName.equals("size") ) {
		  // The number is truncated to int; an out-of-range selectedIndex is ignored by
		  // setSelectedIndex.
		  displaySize = (int)propertyValue.toNumber().getNumber();
	    }
		else if( propertyName.equals("selectedIndex") ) {
			setSelectedIndex((int)propertyValue.toNumber().getNumber());
		}
		else {
			super.setScriptProperty(propertyName, propertyValue);
		}
    }

    /**
     * Options are held apart from the element's own children, so they are searched after the
     * element itself.
     */
    public void collectMatching(Vector results, Filter filter) {
    	super.collectMatching(results, filter);
        StyledElement elem = null;
        int size = options.size();
        for (int i=0; i<size; i++) {
        	if ((elem = getOptionAt(i)) != null)
        		elem.collectMatching(results, filter);
        }
    }

} // class SelectNode
