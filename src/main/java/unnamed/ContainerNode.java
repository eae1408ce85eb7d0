/*
 * A block-level element that owns an ordered Vector of child StyledElements and keeps them in step
 * with registration, layout, painting, positioning and scripting. Children added through addChild
 * or insertChild get this node as parent and are registered, and removal unregisters them.
 * computeLayout either paints in-flow inline content straight into the parent's LineBuilder, or
 * hands off to renderWithLayout, which resolves margins, runs the document's LineLayout over the
 * children and stores the resulting intrinsic size. The node also acts as StyleContext for its
 * children, offering widths reduced by margins and borders. It exposes a DOM-like script interface
 * (childNodes, appendChild, insertBefore and others), and every script write or method call
 * invalidates the document.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// content DIV
public class ContainerNode extends StyledElement implements ValueHolder, StyleContext {

    /**
     * Starts at 10 and sizes the children Vector when it is created; setInitialCapacity stores at
     * least 10 here but passes the raw n to ensureCapacity.
     */
    private int initialCapacity = 10;
    /**
     * Children in document order; paint order, sibling lookup and childNodes all follow it.
     * Several loops cast each entry to StyledElement without checking, so only StyledElements may
     * be stored here.
     */
    protected Vector children = new Vector(initialCapacity);
    /**
     * Painted before the children when this node is laid out inline, and invalidated together with
     * this node.
     */
    protected BorderBox borderBox = new BorderBox(this);
    /**
     * Painted after all children in inline flow, so it lands on top of them; also invalidated with
     * this node.
     */
    protected TrailingBox trailingBox = new TrailingBox(this);

    public ContainerNode() {
        blockLevel = true;
        focusable = false;
        tagName = "DIV";
    }

    public ContainerNode(CssStyle css) {
        this();
        setStyle(css);
    }

    public final void setInitialCapacity(int n) {
        // The stored value is raised to at least 10, for example 4 becomes 10, while
        // ensureCapacity still receives the original 4.
        initialCapacity = Math.max(10, n);
        children.ensureCapacity(n);
    }

    /**
     * Only what the superclass copies is carried over; the field initializers give the copy an
     * empty children list and new border and trailing boxes of its own.
     */
    public ContainerNode(ContainerNode clone) {
        super(clone);
    }

    /**
     * A shallow copy has no children. A deep copy duplicates each StyledElement child recursively
     * and attaches it with addChild, so the copies get the clone as their parent and are
     * registered.
     */
    public StyledElement duplicate(boolean deep) {
        ContainerNode clone = new ContainerNode(this);
        if (deep) {
            clone.copyChildrenFrom(this);
        }
        return clone;
    }

    /**
     * A null source or a null child list is a no-op, and entries that are not StyledElements are
     * not copied.
     */
    protected final void copyChildrenFrom(ContainerNode object) {
        if (object == null || 
            object.children == null) {
            return;
        }
        for (Enumeration en = object.children.elements(); en.hasMoreElements();) {
            Object elem = en.nextElement();
            if (elem instanceof StyledElement) {
                addChild(((StyledElement)elem).duplicate(true));
            }
        }
    }

    protected CssStyle getStyleSheet() {
        return StyleDefaults.containerStyle;
    }

    /**
     * The parent is set first, then the child is appended, then it is registered. The child is not
     * removed from any earlier parent here; the script methods do that through insertChildSafe.
     */
    public void addChild(StyledElement child) {
        child.setParent(this);
        children.addElement(child);
        child.registerNode();
    }

    /**
     * An index of -1 means append. Any other index goes to Vector.insertElementAt, which throws
     * ArrayIndexOutOfBoundsException when the index is negative or greater than size().
     */
    public void insertChild(StyledElement child, int index) {
        if (index == -1) {
            addChild(child);
            return;
        }
        child.setParent(this);
        children.insertElementAt(child, index);
        child.registerNode();
    }

    /**
     * lastIndexOf is repeated until it returns -1, so every duplicate reference to the child is
     * removed; the child is then unregistered once, and its parent field is left as it is.
     */
    private void detachChild(StyledElement child) {
        for (int i = children.lastIndexOf(child); i != -1;
                 i =  children.lastIndexOf(child)) {
            children.removeElementAt(i);
        }
        child.unregisterNode();
    }

    public void removeChildAt(int pos) {
        // childAt returns null for an index out of range, so a bad pos returns quietly. Only this
        // slot is removed, even if the same child appears elsewhere in the list.
        StyledElement child = childAt(pos);
        if (child == null) {
            return;
        }
        try {
            children.removeElementAt(pos);
            child.unregisterNode();
        } catch(ArrayIndexOutOfBoundsException ex) {
        }
    }

    /**
     * Nested containers are emptied before they are detached, so the subtree is torn down
     * bottom-up. Each pass removes at least the first entry, because detachChild strips every copy
     * of it, so the loop always ends.
     */
    public final void removeAllChildren() {
        while (children.size() > 0) {
            Object child = children.firstElement();
            if (! (child instanceof StyledElement)) {
                children.removeElementAt(0);
                continue;
            }
            if (child instanceof ContainerNode) {
                ((ContainerNode)child).removeAllChildren();                
            } 
            detachChild((StyledElement)child);
        }
        children.removeAllElements();
    }

    /**
     * Returns null instead of throwing for an index out of range; an entry that is not a
     * StyledElement still fails on the cast.
     */
    private StyledElement childAt(int n) {
        StyledElement child = null;
        try {
            child = (StyledElement) children.elementAt(n);
        } catch (ArrayIndexOutOfBoundsException ex) {
        }
        return child;
    }

    // register this node and its children
    public final boolean registerNode() {
        // If this node's own registration fails, false is returned and the children are not
        // visited.
        boolean registered = super.registerNode();
        if (! registered) {
            return registered;
        }
        for (Enumeration en = children.elements(); en.hasMoreElements();) {
            Object obj = en.nextElement();
            if (obj instanceof StyledElement) {
                ((StyledElement)obj).registerNode();
            }
        }
        return registered;
    }

    public final boolean unregisterNode() {
        // Mirrors registerNode: children are unregistered only when this node's own unregistration
        // succeeds.
        boolean unregistered = super.unregisterNode();
        if (! unregistered) {
            return unregistered;
        }
        for (Enumeration en = children.elements(); en.hasMoreElements();) {
            Object obj = en.nextElement();
            if (obj instanceof StyledElement) {
                ((StyledElement)obj).unregisterNode();
            }
        }
        return unregistered;
    }

    /**
     * The state is created lazily on first use. If it is not a ContainerBox, the message is printed
     * and the cast then throws ClassCastException.
     */
    public ContainerBox getContainerBox() {
        if (cachedState == null) {
            cachedState = createCachedState();
        }
        if (! (cachedState instanceof ContainerBox)) {
            String s = "wrong type of layout descriptor for object: " + 
                          this.toString();
            System.err.println(s);
        }
        return (ContainerBox) cachedState;
    }

    /**
     * Subclasses that override this must still return a ContainerBox for getContainerBox to work.
     */
    protected BoxLayout createCachedState() {
        return new ContainerBox(this);
    }

    // invalidate border box and trailing box as well
    public final void invalidate() {
        super.invalidate();
        borderBox.invalidate();
        trailingBox.invalidate();
    }

    // paint border box, children and trailing box
    public void computeLayout(Graphics g, LineBuilder lb, boolean isVisible) {
        debugPrint();
        // Block, floating and absolute boxes go through renderWithLayout. Only in-flow inline
        // boxes are painted directly here, into the parent's lines.
        BoxLayout pageBox = getCachedState();

        // block boxes (BoxLayout.blockLevel) are rendered with their own layouts
        if (pageBox.blockLevel) {
            renderWithLayout(g, lb, isVisible);
            return;
        }

        // For inline painting, the width is the one the style context offers this node, and the
        // style context's ContainerBox is used as the line layout.
        intrinsicWidth = getStyleContext().getWidthFor(this);
        ContainerBox layout = getStyleContext().getContainerBox();
        Enumeration en = getChildren().elements();
        BoxLayout box = getCachedState();
        // absolute positions and floats have to be rendered with layouts
        if (!box.floating && !box.absolute) {
            // Paint order is border box, then each child in list order, then trailing box, so the
            // trailing box ends up on top. Every child must implement Renderable.
            LineLayout.paintBox(g, layout, lb, 
                borderBox.getCachedState(), isVisible);
            while (en.hasMoreElements()) {
                LineLayout.paintBox(g, layout, lb, 
                    ((Renderable) en.nextElement()).getCachedState(), 
                    isVisible);
            }
            LineLayout.paintBox(g, layout, lb, 
                trailingBox.getCachedState(), isVisible);
            return;
        }
        renderWithLayout(g, lb, isVisible);
    }

    private void renderWithLayout(Graphics g, LineBuilder lb, 
            boolean isVisible) {

        BoxLayout pageBox = getCachedState();

        // get entire page width
        int pageWidth = getStyleContext().getWidthFor(this);
        
        // apply margins
        int right = pageBox.marginRight;
        int left = pageBox.marginLeft;

        // With a set width, the margins are recomputed from the free space. Any side whose
        // item is StyleDefaults.autoMargin takes up the rest; for example freeSpace 101 with both
        // such sides gives left 50 and right 51.
        if (pageBox.hasWidth()) {
            Dimension lm = ((Dimension)getItem(65593));
            Dimension rm = ((Dimension)getItem(65592));
            // freeSpace is the page width minus the CSS width; for example 240 minus 200 gives 40.
            // With only the right side automatic and a right margin of 10, left becomes 30.
            int freeSpace = pageWidth - computeWidth();
            if (rm == StyleDefaults.autoMargin && lm == StyleDefaults.autoMargin) {
                // align center
                left = freeSpace / 2;
                right = freeSpace - left;
            } else if (rm == StyleDefaults.autoMargin) {
                // right aligned
                left = freeSpace - right;
            } else if (lm == StyleDefaults.autoMargin) {
                // custom align
                right = freeSpace - left;
            }
            // borders have to be applied to layout
            pageBox.marginRight = right;
            pageBox.marginLeft = left;
        }
        // The margins chosen above, or the box's own when no width is set, are taken out of the
        // width used from here on; for example 240 with margins 30 and 10 leaves 200.
        pageWidth -= (right + left);

        // if absolutely positioned, limit to right edge of parent window
        if (pageBox.absolute) {
            // move to correct position
            layoutPositioned();

            PageCanvas bcanvas = (PageCanvas) getDocument();
            Rect winRect = bcanvas.getBounds();
            int leftEdge = getLeftEdge();
            // Example: leftEdge 200, pageWidth 100 and a window right edge of 240 cut pageWidth
            // down to 40.
            if (leftEdge + pageWidth > winRect.right) {
                pageWidth = winRect.right - leftEdge;
            }
        }

        // The margin-reduced width is stored before cssWidth and the box size are computed, and
        // both intrinsic sizes are overwritten again once the layout has run.
        intrinsicWidth = pageWidth;
        int cssWidth = computeWidth();
        intrinsicHeight = getStyleContext().getLayoutHeight();

        pageBox.computeSize();
        // True for visible in-flow boxes and for any box with a set width. A floating or absolute
        // box without a width, or an invisible in-flow box, instead takes its width from the
        // layout result.
        boolean leftAligned = (!pageBox.absolute && !pageBox.floating && 
                                     isVisible) || pageBox.hasWidth();
        // calculate extents (height and width) of page
        LineLayout layout = getDocument().getLineLayout();
        // Children are laid out from this node's left and top edges, with cssWidth as the
        // available width.
        LayoutResult lres = layout.layout(this, children, g, 
            getLeftEdge(), getTopEdge(), cssWidth, leftAligned);

        // Left-aligned boxes keep the precomputed cssWidth; the others take their width from
        // the layout result.
        intrinsicWidth = (leftAligned) ? cssWidth : lres.getWidth();
        intrinsicHeight = lres.getHeight();

        // Relative offsets are applied only after the flow layout has fixed the children's normal
        // positions.
        LineLayout.relayoutRelative(children);

        // paint this element
        System.out.println("(" + this.toString() + ") --> " + lres.toString());
        super.computeLayout(g, lb, isVisible);
    }

    /**
     * Only direct ContainerNode children get updateFromParent; deeper levels are not visited here.
     */
    public void refreshLayouts() {
        int count = children.size();
        for (int i = 0; i < count; i++) {
            StyledElement child = (StyledElement) children.elementAt(i);
            if (! (child instanceof ContainerNode)) {
                continue;
            }
            ContainerNode body = (ContainerNode) child;
            ContainerBox page = body.getContainerBox();
            page.updateFromParent();
        }
    }
    
    // move contents to a new position
    public final void moveTo(int x, int y) {
        // The old position is saved so that, after placeAt, the shift can be passed to the
        // children; for example moving from (10,20) to (15,50) translates them by (5,30).
        int ldiff = getLeft();
        int tdiff = getTop();
        super.placeAt(x, y);

        // calculate difference between old and new page positions
        ldiff = getLeft() - ldiff;
        tdiff = getTop() - tdiff;

        // translate children to match new position; child elements with 
        // position 'absolute' or 'fixed' aren't moved
        Object child = null;
        int count = children.size();
        for (int i = 0; i < count; i++) {
            child = (StyledElement) children.elementAt(i);
            String pos = (String) ((StyledElement)child).getItem(65607);
            // The test uses ==, so it matches only when the stored value is the same String
            // instance as the literal; any other value means the child is translated.
            if ((pos == "absolute") || (pos == "fixed")) {
                // absolutely positioned, no movement
            } else {
                ((StyledElement)child).translate(ldiff, tdiff);
            }
        }
    }

    protected void paintContent(Graphics g, int flags) {
        Rect savedClip = null;
        savedClip = Utils.getClip(g);
        Utils.setClip(g, savedClip); 
    }

    // enclose inner box with border
    public void paintBox(Graphics g) {
        // Borders are drawn around the rectangle that starts at (getLeft, getTop) and spans the
        // outer width and height.
        int left = getLeft();
        int pageWidth = getOuterWidth();
        int top = getTop();
        paintBorders(g, left, top, left + pageWidth, 
            top + getOuterHeight());
    }

    // default implementation
    protected void paintBackground(Graphics g) {
        // The fill is skipped when the color equals the transparent RGB value; the background
        // image is painted in either case, after the fill.
        if (layout.backgroundColor != CssColor.TRANSPARENT.getRgb()) {
            g.setColor(layout.backgroundColor);
            g.fillRect(getLeft(), getTop(), getOuterWidth(), 
                getOuterHeight());
        }
        paintBackgroundImage(g);
    }

    protected Vector findMatching(com.rennedor.util.Filter filter) {
        // The result lists this node first and then its subtree in depth-first pre-order, as built
        // by collectMatching.
        Vector vec = new Vector();
        collectMatching(vec, filter);
        return vec;
    }

    public final void collectMatching(Vector v, com.rennedor.util.Filter t) {
        // check this element
        super.collectMatching(v, t);
        // check elements inside
        int cnt = children.size();
        for (int i = 0; i < cnt; i++) {
            StyledElement elem = (StyledElement)
                children.elementAt(i);
            if (elem != null) {
                elem.collectMatching(v, t);
            }
        }
    }

    public Vector getChildren() {
        return children;
    }

    public Box getRoot() {
        // A container without a parent returns null rather than itself; all others defer to their
        // parent.
        if (parent == null) {
            return null;
        }
        return parent.getRoot();
    }

    public Rect getBounds() {
        // Example: edges (5,10) with a computed size of 100x50 give the rectangle (5,10)-(105,60).
        int l = getLeftEdge();
        int t = getTopEdge();
        Rect bounds = new Rect(l, t, l+computeWidth(), t+computeHeight());
        return bounds;
    }

    public int getLayoutWidth() {
        // An empty container reports the context's getWidthFor(this); a container with children
        // reports its outer height.
        return (children.size() == 0) ? getStyleContext().getWidthFor(this) : 
            getOuterWidth();
    }

    public int getLayoutHeight() {
        return getOuterHeight();
    }

    /**
     * Missing margins count as 0. The result is capped by computeWidth(); for example, getWidthFor
     * 300 with margins 10 and 20 gives 270 unless computeWidth() is smaller.
     */
    public int getAvailableWidth() {
        // get margins (percentage margin should already be in pixels)
        Dimension right = (Dimension)getItem(65593);
        int rmgn = (right != null) ? right.resolveAgainstNode(
            getStyleContext()) : 0;
        Dimension left = (Dimension)getItem(65592);
        int lmgn = (left != null) ? left.resolveAgainstNode(
            getStyleContext()) : 0;
        return Math.min(computeWidth(), getStyleContext().getWidthFor(this) - 
            (rmgn + lmgn)); 
    }

    /**
     * Starts from getAvailableWidth and subtracts the child's two margins plus its top and left
     * border widths; for example 270 - (5+5+1+2) = 257.
     */
    public int getWidthFor(Renderable r) {
        // get margins (percentage margin should already be in pixels)
        Dimension rmgn = (Dimension) r.getItem(65601);
        int rmargin = (rmgn != null) ? 
            rmgn.resolveAgainstNode(getStyleContext()) : 0;
        Dimension lmgn = (Dimension) r.getItem(65600);
        int lmargin = (lmgn != null) ? 
            lmgn.resolveAgainstNode(getStyleContext()) : 0;
        return getAvailableWidth() - (rmargin + lmargin + 
            ((StyledElement)r).getBorderTopWidth() + 
            ((StyledElement)r).getBorderLeftWidth()); 

    }

    public final JsValue getNextSiblingValue(ScriptContext ctx, StyledElement s) {
        // indexOf finds the first occurrence. The result is undefined when s is absent or is the
        // last child, for example index 2 of 3 children.
        int i = children.indexOf(s);
        if (i > -1 && i < children.size() - 1) {
            return ctx.wrap(
                (StyledElement) children.elementAt(i+1));
        }
        return ctx.undefinedValue;
    }

    public final JsValue getPreviousSiblingValue(ScriptContext ctx, StyledElement s) {
        // The result is undefined when s is absent (index -1) or is the first child (index 0).
        int i = children.indexOf(s);
        if (i > 0) {
            return ctx.wrap(
                (StyledElement) children.elementAt(i-1));
        }
        return ctx.undefinedValue;
    }

    public JsValue getScriptProperty(String name) {
        // Without a script context this returns null. Method names resolve to a MethodCallFunction
        // bound to this node; other names fall through to the superclass.
        ScriptContext ctx = getScriptContext();
        if (ctx == null) {
            return null;
        } else if (name.equals("innerText") || 
                   name.equals("nodeValue") ||
                   name.equals("textContent")) {
            // All three text aliases read the same concatenation built by getValue.
            return new JsValue(ctx, getValue());

        } else if (name.equals("childNodes")) {
            // Each read builds a new Array from the current children, so later changes do not show
            // in an Array already returned.
            Vector ret = Utils.mapElements(children, 
                new ContainerJsConverter(this), ctx);
            return ctx.getGlobal("Array").newInstance(ret);
        } else if (name.equals("firstChild")) {
            if (children.size() == 0) {
                return ctx.undefinedValue;
            }
            return ctx.wrap((StyledElement)children.firstElement());
        } else if (name.equals("lastChild")) {
            if (children.size() == 0) {
                return ctx.undefinedValue;
            }
            return ctx.wrap((StyledElement)children.lastElement());

        } else if (name.equals("appendChild") || 
                   name.equals("insertBefore") ||
                   name.equals("removeChild") ||
                   name.equals("replaceChild") ||
                   name.equals("cloneNode") ||
                   name.equals("hasChildNodes") ||
                   name.equals("getElementsByTagName")) {
            return new JsValue(ctx, 
                new MethodCallFunction(ctx, this, name));
        }
        return super.getScriptProperty(name);
    }

    public void setScriptProperty(String name, JsValue value) {
        // The text aliases replace all children with a single TextNode. Every write, whether
        // handled here or by the superclass, then invalidates the document.
        if (name.equals("innerText") || 
            name.equals("nodeValue") ||
            name.equals("textContent")) {
            setTextContent(value.toPrimitive().getString());
        } else {
            super.setScriptProperty(name, value);
        }
        invalidateDocument();
    }

    public JsValue callScriptMethod(String name, Vector params) {
        // The document is invalidated after every call, even calls that did not change anything.
        JsValue retVal = invokeMethod(name, params);
        invalidateDocument();
        return retVal;
    }

    // detach the child from its current parent before inserting it here
    private void insertChildSafe(StyledElement child, int index) {
        StyleContext parent = child.parent;
        if (parent != null) {
            // Only ContainerNode parents, subclasses included, are detached. Any other parent
            // keeps the child in its own list. A child moved from before index takes its slot
            // with it, so the index moves down by one.
            if (new ContainerNode().getClass().isInstance(parent)) {
                int at = children.indexOf(child);
                // Example: a child at 1 moved to index 3 of the same parent; detaching shifts the
                // later entries down by one, so it is inserted at 2, in front of the same sibling
                // as intended. An index of -1 never triggers the shift, so appending is
                // unaffected.
                if (parent == this && at >= 0 && at < index) index--;
                ((ContainerNode)parent).detachChild(child);
            }
        }
        insertChild(child, index);
    }

    public JsValue invokeMethod(String name, Vector params) {
        // Each branch first checks the argument count, then turns its JsValue arguments into
        // elements with resolveNode, reporting failures through ctx.throwError.
        ScriptContext ctx = getScriptContext();
        if (ctx == null) {
            return null;
        }
        if (name == null || name.length() == 0) {
            ctx.throwError("Error", "Invalid arguments.");
        }
        if (name.equals("appendChild")) {
            if (params == null || params.size() != 1) {
                ctx.throwError("Error", "Invalid arguments.");
            }
            JsValue node = (JsValue) params.elementAt(0);
            StyledElement child = resolveNode(node);
            if (child == null) {
                ctx.throwError("Error", "Object expected.");
            }
            // Passing -1 appends at the end, after the child has been removed from any
            // ContainerNode parent; the appended child is returned.
            insertChildSafe(child, -1);
            return ctx.wrap(child);
        
        } else if (name.equals("insertBefore")) {
            if (params == null || params.size() != 2) {
                ctx.throwError("Error", "Invalid arguments.");
            }
            StyledElement child = resolveNode(
                (JsValue) params.elementAt(0));
            if (child == null) {
                ctx.throwError("Error", "Object expected.");
            }
            StyledElement ref = resolveNode(
                (JsValue) params.elementAt(1));
            if (ref == null) {
                ctx.throwError("Error", "Object expected.");
            }
            // A reference that is not a child gives -1, which is mapped to 0, so the node goes to
            // the front instead of raising an error.
            int index = children.indexOf(ref);
            insertChildSafe(child, index < 0 ? 
                0 : index);
            return ctx.wrap(child);
        
        } else if (name.equals("removeChild")) {
            if (params == null || params.size() != 1) {
                ctx.throwError("Error", "Invalid arguments.");
            }
            StyledElement child = resolveNode(
                (JsValue) params.elementAt(0));
            if (child == null) {
                ctx.throwError("Error", "Object expected.");
            }
            // Only the first occurrence is removed, and the removed element is returned.
            int index = children.indexOf(child);
            if (index == -1) {
                ctx.throwError("Error", "Object expected.");
            }
            StyledElement removed = (StyledElement) 
                children.elementAt(index);
            removeChildAt(index);
            return ctx.wrap(removed);
        
        } else if (name.equals("replaceChild")) {     
            if (params == null || params.size() != 2) {
                ctx.throwError("Error", "Invalid arguments.");
            }
            StyledElement node = resolveNode(
                (JsValue) params.elementAt(0));
            if (node == null) {
                ctx.throwError("Error", "Object expected.");
            }
            StyledElement ref = resolveNode(
                (JsValue) params.elementAt(1));
            if (ref == null) {
                ctx.throwError("Error", "Object expected.");
            }
            // The arguments are (new node, old child). For [a,b,c], replaceChild(a,c) removes c,
            // leaving [a,b] with index 2; a sits before 2, so it is detached and inserted at 1,
            // giving [b,a]. The old child is returned.
            int index = -1;
            if (node == ref) {
                return ctx.wrap(node);
            } else if ((index = children.indexOf(ref)) < 0) {
                ctx.throwError("Error", "Invalid arguments.");
            }
            removeChildAt(index);
            insertChildSafe(node, index);
            return ctx.wrap(ref);
        
        } else if (name.equals("cloneNode")) {
            if (params == null || params.size() != 1) {
                ctx.throwError("Error", "Invalid arguments.");
            }
            // The single argument is converted to a boolean and chooses a deep or a shallow
            // duplicate.
            boolean deep = ((JsValue) params.elementAt(0))
                .toBoolean().getBoolean();            
            return ctx.wrap(duplicate(deep));

        } else if (name.equals("hasChildNodes")) {
            // Both a null argument list and an empty one are accepted.
            if (params != null && params.size() != 0) {
                ctx.throwError("Error", "Invalid arguments.");
            }
            return children.size() > 0 ? 
                ctx.trueValue : ctx.falseValue;

        } else if (name.equals("getElementsByTagName")) {
            if (params == null || params.size() != 1) {
                ctx.throwError("Error", "Invalid arguments.");
            }
            String name2 = ((JsValue) params.elementAt(0))
                .toPrimitive().getString();
            // An empty name, or no page canvas, gives an empty Array. Otherwise this subtree, this
            // node included, is searched with a filter built from the canvas's document node and
            // the name.
            if (name2 == null || name2.length() == 0) {
                return ctx.getGlobal("Array")
                    .newInstance(new Vector());
            }
            PageCanvas br = Browser.getPageCanvas();
            if (br == null) {
                return ctx.getGlobal("Array")
                    .newInstance(new Vector());
            }
            Vector nodes = findMatching(new TagNameFilter(
                br.documentNode, name2));
            Vector ret = Utils.mapElements(nodes, 
                new ValueResolver(this), ctx);                    
            return ctx.getGlobal("Array").newInstance(ret);
        }
        return super.callScriptMethod(name, params);
        
    }

    /**
     * Only a JsValue of type 64 whose object is a ScriptScope with a StyledElement source
     * resolves; anything else gives null, which the callers report as "Object expected."
     */
    private static StyledElement resolveNode(JsValue value) {
        if (value == null || value.getType() != 64) {
            return null;
        }
        Scriptable sc = value.toObject();
        if (! (sc instanceof ScriptScope)) {
            return null;
        }
        ScriptScope obj = (ScriptScope) sc;
        Attributable source = obj.getSource();
        return ((source instanceof StyledElement)) ? 
            ((StyledElement) source) : null;
    }

    public String getValue() {
        // Concatenates the values of ValueHolder children in order, with no separator. Nested
        // containers contribute recursively, and a node with no such children gives "".
        StringBuffer tmp = new StringBuffer();
        for (int i=0; i<children.size(); i++) {
            StyledElement child = (StyledElement) children.elementAt(i);
            if (child instanceof ValueHolder) {
                tmp.append(((ValueHolder) child).getValue());
            }
        }
        return tmp.toString();
    }

    protected final void setFrame(Form f) {
        super.setFrame(f);

        // propagate to children
        int sz = children.size();
        // The frame is passed down through the whole tree, because container children propagate it
        // again.
        for (int i = 0; i < sz; i++) {
            childAt(i).setFrame(f);
        }
    }

    public void setTextContent(String text) {
        // Removing the old children unregisters the whole old subtree before the single TextNode
        // is added.
        removeAllChildren();
        addChild(new TextNode(text));
        invalidateDocument();
    }

    public void translate(int x, int y) {
        // translate this element
        super.translate(x, y);

        // propagate to children
        int sz = children.size();
        // Every child is moved by the same offset, recursively; unlike moveTo, this also moves
        // absolute and fixed children.
        for (int i = 0; i < sz; i++) {
            StyledElement child = (StyledElement) children.elementAt(i);
            child.translate(x, y);
        }
    }

    public void onPropertyChanged(int id, Object val) {
        // notify this node first
        super.onPropertyChanged(id, val);

        // notify children next
        int count = children.size();
        // This node handles the change first; each child then receives propagateChange with
        // (short) -32768 as its first argument.
        for (int i = 0; i < count; i++) { 
            StyledElement child = (StyledElement) 
                children.elementAt(i);
            child.propagateChange((short) -32768, id, val);
        }
    }

    public void addDirtyFlags(short flags) {
        // handle this node first
        super.addDirtyFlags(flags);

        // propagate change to children
        int sz = children.size();
        // Whatever flags this node got, each child always receives flag 8, and container children
        // pass it further down.
        for (int i = 0; i < sz; i++) {
            StyledElement child = (StyledElement) children.elementAt(i);
            child.addDirtyFlags((short) 8);
        }
    }
}
