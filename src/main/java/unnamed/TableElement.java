/*
 * Holds a table whose children must be TableRow objects, and lays them out in computeLayout.
 * insertChild and removeChildAt keep each row's rowIndex equal to its position. computeLayout
 * counts columns, sizes them from CSS widths (including cells spanning several columns), and
 * spreads or shrinks the width that remains. It then paints each cell once to measure it,
 * stretches rows for row-spanning cells, places every cell with alignCell and stores the table's
 * intrinsic width and height. Scripts see rows, cells, insertRow and deleteRow; the last two
 * change rows and invalidate the document. translate, onPropertyChanged and addDirtyFlags pass on
 * to rows or cells.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TableElement extends ContainerNode
{
    /**
     * Serves as the floor for a free column's width and as the per-free-column allowance when
     * fixed columns must shrink.
     */
    private static int defaultCellSpacing = 10;
    public TableElement()
    {
        this(null);
    }
    public TableElement(CssStyle style)
    {
        super(style);
        tagName = "TABLE";
    }

    public final void addChild(StyledElement child)
    {
        insertChild(child, children.size());
    }
    public final void insertChild(StyledElement child, int index)
    {
        // Any child that is not a TableRow is rejected with a RuntimeException.
        if (child instanceof TableRow)
        {
            TableRow r = (TableRow)child;
            super.insertChild(r, index);
            // Inserting at index 1 among three rows gives the new row rowIndex 1 and moves the old
            // rows at 1 and 2 to 2 and 3.
            r.rowIndex = index;
            index++;
            for (int i = index, l = children.size(); i < l; i++)
            {
                childAt(i).rowIndex++;
            }
        }
        else
        {
            throw new RuntimeException("Can only add <tr> nodes to a table");
        }
    }
    public final void removeChildAt(int index) {
        // Rows after the removed one shift down by one index. An out-of-range index throws from
        // removeElementAt before any renumbering.
        children.removeElementAt(index);
        for (int i = index; i < children.size(); i++)
        {
            childAt(i).rowIndex--;
        }
    }

    private TableRow childAt(int index)
    {
        return (TableRow)children.elementAt(index);
    }

    protected final CssStyle getStyleSheet()
    {
        return StyleDefaults.tableStyle;
    }
    /**
     * Draws nothing itself; cells are painted from computeLayout.
     */
    protected final void paintContent(Graphics g, int depth)
    {
    }
    public final Vector getChildren()
    {
        return children;
    }
    public final int getLayoutHeight()
    {
        return intrinsicHeight;
    }
    public final Box getRoot()
    {
        // A detached table has no root and returns null.
        if (parent == null)
        {
            return null;
        }
        else
        {
            return parent.getRoot();
        }
    }
    public final int getWidthFor(Renderable renderable)
    {
        int v, lm, rm;
        // The width offered to a child is this node's width from the style context minus the two
        // values resolved here. An absent value counts as 0.
        Dimension left = (Dimension)getItem(65593);
        lm = (left != null)?left.resolveAgainstNode(this):0;
        Dimension right = (Dimension)getItem(65592);
        rm = (right != null)?right.resolveAgainstNode(this):0;
        v = this.getStyleContext().getWidthFor(this);
        return v - lm - rm;
    }

    public final Rect getBounds()
    {
        int t, l; // x y
        l = this.getLeftEdge();
        t = this.getTopEdge();
        return new Rect(l, t, l + computeWidth(), t + computeHeight());
    }

    public final int getLayoutWidth()
    {
        // A width set on the table resolves against the style context; otherwise the table reports
        // the style context's layout width.
        Dimension f = (Dimension)getItem(65583);
        if (f != null)
        {
            return f.resolveAgainstNode(getStyleContext());
        }
        return getStyleContext().getLayoutWidth();
    }
    protected final BoxLayout createCachedState()
    {
        return new ContainerBox(this);
    }
    public final ContainerBox getContainerBox()
    {
        // The ContainerBox is created lazily on first request and then reused from cachedState.
        if (cachedState == null)
        {
            cachedState = createCachedState();
        }
        return (ContainerBox)cachedState;
    }
    public final void computeLayout(Graphics g, LineBuilder builder, boolean force)
    {
        int maxColumns;
        int columnCount;
        Dimension f = (Dimension)getItem(65583);
        // rowSpan & colSpan
        int[] v3;
        int i2, cellSpacing;
        int i, j, k;
        boolean collapsed = "collapse".equals(getItem(196617)); // border-collapse

        boolean fixedWidth = (f != null); // abs width

        // collect column count
        maxColumns = 0;
        i = 0;
        i2 = 0;
        // v3 first holds a column count per row, including cells reaching down from rows above.
        // Example: row 0 has a cell with rowSpan 2 and one more cell, and row 1 has one cell, so
        // each row counts 2 and maxColumns is 2.
        v3 = new int[i2 = children.size()];
        while (i < i2)
        {
            TableRow r = childAt(i);
            int cc = r.getCells().size();
            for (j = 0; j < cc; j++)
            {
                TableCellElement c = r.childAt(j);
                // A rowSpan that runs past the last row is clipped to the rows present.
                for (k = 0; k < c.rowSpan && i + k < i2; k++)
                {
                    v3[i + k] += c.colSpan;
                }
            }
            if (v3[i] > maxColumns)
            {
                maxColumns = v3[i];
            }
            ++i;
        }
        columnCount = maxColumns;

        // Collapsed tables use -1 for both spacing and padding instead of reading them from the
        // style.
        if (collapsed)
        {
            cellSpacing = -1;
        }
        else
        {
            cellSpacing = ((Dimension)getItem(196621)).resolveAgainstNode(this);
        }
        int cellPadding;
        if (collapsed)
        {
            cellPadding = -1;
        }
        else
        {
            Dimension r = (Dimension)getItem(196622);
            cellPadding = r.resolveAgainstNode(this);
        }


        // Width left for columns is the table width minus columnCount + 1 gaps and the border.
        // Example: 200 wide, 3 columns, spacing 2 gives 192 minus the border.
        int width;
        if (fixedWidth)
        {
            width = intrinsicWidth = f.resolveAgainstNode(getStyleContext()) - cellSpacing * (columnCount + 1) - getBorderTopWidth();
        }
        else
        {
            // Without a set width, the table takes the smaller of its layout width and the width
            // the style context offers it.
            width = intrinsicWidth = Math.min(getLayoutWidth(), getStyleContext().getWidthFor(this)) - cellSpacing * (columnCount + 1) - getBorderTopWidth();
        }


        // v3 is reused here as each column's CSS minimum width, with 0 meaning no fixed width.
        // columnWidths receives the final widths.
        v3 = new int[columnCount];//column width ...
        int[] columnWidths = new int[columnCount];
        Vector spans = new Vector();


        // covered marks slots taken by a spanning cell from above or from the left. The cell's own
        // top-left slot is never marked.
        boolean[][] covered = new boolean[i2 = children.size()][columnCount];
        i = 0;
        while (i < i2)
        {
            TableRow r = childAt(i);
            int cc = r.getCells().size();
            int column = 0, cssWidth;
            for (j = 0; j < cc; j++)
            {
                TableCellElement c = r.childAt(j);
                // Skips covered slots so column is the first free column for this cell.
                for (; covered[i][column]; column++);
                if (c.colSpan == 1)
                {
                    cssWidth = c.computeCssWidth();
                    if (cssWidth > 0)
                    {
                        // For single-column cells with a positive CSS width, the widest width plus
                        // the cell's horizontal space wins; other cells leave the column free.
                        v3[column] = Math.max(v3[column], cssWidth + c.computeHorizontalSpace());
                    }
                }
                else
                {
                    cssWidth = c.computeCssWidth();
                    // A spanning cell is recorded as first column, end column (exclusive) and CSS
                    // width, without horizontal space.
                    spans.addElement(new int[] {column, column + c.colSpan, cssWidth});
                }
                for (k = 0; k < c.rowSpan && i + k < i2; k++)
                {
                    // Covered slots are clipped to columnCount.
                    for (int n = 0; n < c.colSpan && column + n < columnCount; n++)
                    {
                        if (k > 0 || n > 0)
                        {
                            covered[i + k][column + n] = true;
                        }
                    }
                }
                column += c.colSpan;
            }
            ++i;
        }
        int spanCount = spans.size();
        i = 0;
        while (i < spanCount)
        {
            int[] span = (int[])spans.elementAt(i);
            int spannedWidth = 0;
            // Example: a span over columns with widths 40 and 30 and spacing 2 covers 72. A CSS
            // width of 81 adds 4 to each column and the remainder 1 to the first, giving 45, 34
            // and a span of 81.
            for (j = span[0]; j < span[1] && j < columnCount; j++)
            {
                spannedWidth += v3[j] + cellSpacing;
            }
            spannedWidth -= cellSpacing;

            if (span[2] > spannedWidth)
            {
                int cw = (span[2] - spannedWidth)/(span[1] - span[0]);
                for (j = span[0]; j < span[1]; j++)
                {
                    v3[j] += cw;
                }
                v3[span[0]] += (span[2] - spannedWidth) % (span[1] - span[0]);
            }
            i++;
        }



        // Subtracts every fixed column width from the budget. i2 now counts the fixed columns, and
        // columnWidths starts from their widths.
        i2 = 0;
        for (i = 0; i < v3.length; i++)
        {
            if (v3[i] > 0)
            {
                width -= v3[i];
                columnWidths[i] = v3[i];
                ++i2;
            }
        }
        int shrink = 0;
        int overflow;
        int shrinkRemainder = 0;
        if (width < 0)
        {
            // The deficit plus defaultCellSpacing for each free column is shared by the fixed
            // columns. Example: width -25 with 3 fixed and 1 free gives 35, so shrink is 11 with
            // remainder 2, and the fixed columns lose 12, 12 and 11.
            overflow = (-width + (columnCount - i2) * defaultCellSpacing);
            shrink = overflow / i2;
            shrinkRemainder = overflow % i2;
        }
        int v8 = 0;
        // Free columns split the remaining width equally with a floor of defaultCellSpacing.
        // Example: 100 over 3 free columns gives 33 each, and the first free column gets the
        // remainder, making it 34.
        int freeWidth = Math.max(defaultCellSpacing, (columnCount > i2?width / (columnCount - i2):0));//l=column
        int l, fixedIndex;
        for (i = 0, l = v3.length, fixedIndex = 0; i < l; i++)
        {
            if (v3[i] <= 0)
            {
                columnWidths[i] = freeWidth;
                if (v8 == 0)
                {
                    //left over space, appending to first one
                    columnWidths[i] += width % (columnCount - i2);
                    v8 = 1;
                }
            }
            else
            {
                // fixedIndex counts fixed columns seen so far, so the first shrinkRemainder of
                // them lose one extra pixel.
                columnWidths[i] = columnWidths[i] - (fixedIndex < shrinkRemainder?shrink + 1:shrink);
                ++fixedIndex;
            }
        }

        //render
        int lx = getLeftEdge(), ly = getTopEdge();
        // First paint pass, column by column. nextCell[i] is the next unpainted cell of row i, so
        // each cell is painted exactly once, in its first column.
        int x = cellSpacing, y = cellSpacing;
        int[] rowHeights = new int[i2 = children.size()]; // row heights
        int[] spanRight = new int[columnCount]; // widths reached by cells spanning into each column
        int[] nextCell = new int[i2]; // cols visited on every row
        spans.removeAllElements(); // used for row spanning
        // rows = i2, cols = columnCount
        for (j = 0; j < columnCount; j++)
        {
            int widest = 0;
            for (i = 0; i < i2; i++)
            {
                TableRow tr = childAt(i);
                final int cc = nextCell[i];
                if (!covered[i][j] && cc < tr.getCells().size()) // if 'cols' finished on this row, go on with next one
                {
                    TableCellElement c = tr.childAt(cc);
                    int allFixed = 1;
                    v8 = 0;
                    for (k = 0; k < c.colSpan; k++)
                    {
                        // A cell gets the widths of its columns plus the spacing between them.
                        // Example: colSpan 2 over 50 and 60 with spacing 4 gives 114. allFixed
                        // stays 1 only if every spanned column had a CSS width.
                        v8 += cellSpacing + columnWidths[j + k];
                        allFixed &= v3[j + k] > 0 ? 1 : 0; // and absolute
                    }
                    c.paint(g, v8 - cellSpacing, lx, ly, fixedWidth || allFixed != 0); //paint cell
                    final int ch = c.computeHeight() + c.getBorderBottomWidth() + c.getBorderTopWidth(); //actual height
                    // Single-row cells set their row's height directly. Taller row-spanning cells
                    // are recorded as first row, clipped end row and height, for the pass after
                    // the columns.
                    if (c.rowSpan == 1)
                    {
                        rowHeights[i] = Math.max(rowHeights[i], ch);
                    }
                    else
                    {
                        spans.addElement(new int[] {i, Math.min(i + c.rowSpan, i2), ch});
                    }
                    final int cw = c.computeWidth() + c.getBorderRightWidth() + c.getBorderLeftWidth();
                    if (c.colSpan == 1)
                    {
                        widest = Math.max(widest, cw);
                    }
                    else
                    {
                        // A spanning cell records, at its last column, the right end it reaches,
                        // measured from the x of the column where it starts.
                        spanRight[j + c.colSpan - 1] = Math.max(spanRight[j + c.colSpan - 1], x + cw);
                    }
                    nextCell[i]++;
                }
            }
            // Example: x 100, widest 40, spanRight 160 and spacing 4 give a column width of 64 so
            // the spanning cell fits. From here on each columnWidths entry includes one
            // cellSpacing.
            if (x + widest < spanRight[j])
            {
                int nx = spanRight[j]; // normalize width
                columnWidths[j] = nx - x + cellSpacing;
            }
            else
            {
                columnWidths[j] = widest + cellSpacing;
            }
            x += columnWidths[j];
        }
        // Row-spanning heights are spread over their rows as column spans were, but counting
        // cellPadding between rows, with the remainder going to the first row.
        for (i = 0, l = spans.size(); i < l; i++)
        {
            int[] span = (int[])spans.elementAt(i);
            int spannedHeight = 0;
            for (j = span[0]; j < span[1] && j < i2; j++)
            {
                spannedHeight += rowHeights[j] + cellPadding;
            }
            spannedHeight -= cellPadding;
            if (span[2] > spannedHeight)
            {
                int cw = (span[2] - spannedHeight)/(span[1] - span[0]);
                for (j = span[0]; j < span[1]; j++)
                {
                    rowHeights[j] += cw;
                }
                rowHeights[span[0]] += (span[2] - spannedHeight) % (span[1] - span[0]);
            }
        }
        // Second pass: positions each cell row by row now that column widths and row heights are
        // final.
        x = cellSpacing;
        y = cellPadding;
        for (i = 0; i < i2; i++)
        {
            x = cellSpacing;
            TableRow tr = childAt(i);
            int cc = tr.getCells().size();
            for (k = 0, l = 0; k < cc; k++)
            {
                // Covered slots advance x by their widths, so the cell lands in its first free
                // column.
                for (; covered[i][l]; l++)
                {
                    x += columnWidths[l]; // upto next element
                }
                TableCellElement c = tr.childAt(k);
                int borderTop = c.getBorderTopWidth(), borderRight = c.getBorderRightWidth(), borderBottom = c.getBorderBottomWidth(), borderLeft = c.getBorderLeftWidth();
                v8 = 0;
                for (j = 0; j < c.colSpan; j++)
                {
                    v8 += columnWidths[l + j]; // element width
                }
                // Example: one column of 64 (spacing 4 included), borders 1 and 1 and paddings 3
                // and 3 leave a content width of 52.
                v8 -= cellSpacing + borderRight + borderLeft + c.getPaddingRight().resolveAgainstNode(this) + c.getPaddingLeft().resolveAgainstNode(this);
                int d = 0;
                // The height sums the spanned rows, each with one cellPadding. The value passed
                // then drops one padding, both borders and the vertical paddings.
                for (j = 0; j < c.rowSpan && i + j < i2; j++)
                {
                    d += cellPadding + rowHeights[i + j];
                }
                c.alignCell(lx + borderLeft + x, ly + borderTop + y, v8, d - borderTop - cellPadding - borderBottom - c.getPaddingTop().resolveAgainstNode(this) - c.getPaddingBottom().resolveAgainstNode(this));
                // x advances by the cell's first column only. Its other columns are covered in
                // this row, and the skip loop adds them before the next cell.
                x += columnWidths[l]; // upto next element
                l++;
            }
            // After the last row, y is the table height stored in intrinsicHeight.
            y += rowHeights[i] + cellPadding; // upto next row
        }

        // intrinsicWidth receives the summed column widths plus spacing, and intrinsicHeight
        // receives the final y. getLayoutHeight returns the latter.
        v8 = cellSpacing;
        for (i = 0, l = columnWidths.length; i < l; i++)
        {
            v8 += columnWidths[i];
        }
        intrinsicWidth = v8;
        intrinsicHeight = y;
    }

    public final boolean isBlockLevel()
    {
        return true;
    }
    public final JsValue getScriptProperty(String name)
    {
        final ScriptContext c;
        // Returns null when the table has no script context.
        if ((c = getScriptContext()) == null) return null;
        if (name.equals("rows"))
        {
            Vector v = Utils.mapElements(children, new TableJsConverter(this), c);
            return c.getGlobal("Array").newInstance(v);
        }
        else if (name.equals("cells"))
        {
            // cells lists every row's cells in row order, flattened into one array.
            Vector cells = new Vector();
            for (int r = 0, ll = children.size(); r < ll; r++)
            {
                TableRow row = childAt(r);
                int cn = row.getCells().size();
                for (int c2 = 0; c2 < cn; c2++)
                {
                    cells.addElement(row.childAt(c2));
                }
            }
            Vector v = Utils.mapElements(cells, new TableJsConverter(this), c);
            return c.getGlobal("Array").newInstance(v);
        }
        else if (name.equals("deleteRow") || name.equals("insertRow"))
        {
            // insertRow and deleteRow are returned as functions bound to this table and the method
            // name; other names fall through to the parent.
            return new JsValue(c, new MethodCallFunction(c, this, name));
        }
        return super.getScriptProperty(name);
    }

    public final JsValue callScriptMethod(String name, Vector args) // insertRow, deleteRow
    {
        // Both mutating calls invalidate the document after the method runs.
        JsValue r = invokeMethod(name, args);
        invalidateDocument();
        return r;
    }
    public final JsValue invokeMethod(String name, Vector args)
    {
        final ScriptContext c = getScriptContext();
        if (c == null)
        {
            return null; // not attached to a script context
        }
        if (name == null || name.length() == 0)
        {
            c.throwError("Error", "Invalid arguments.");
        }
        if (name.equals("insertRow"))
        {
            JsValue ii;
            int i = 0;
            // Exactly one argument is required.
            if (args == null || args.size() != 1)
            {
                c.throwError("Error", "Invalid arguments.");
            }
            ii = (JsValue)args.elementAt(0);
            if (ii.getType() == 1)
            {
                // no index given: append
                i = children.size();
            }
            else if (ii.getType() == 4)
            {
                // The cast truncates toward zero, so an index of 2.7 inserts at 2.
                i = (int)( (ii = ii.toNumber()).getNumber());
            }
            else
            {
                c.throwError("Error", "Object expected.");
            }

            TableRow r = new TableRow();

            // The new TableRow starts empty, and insertChild renumbers the rows after it.
            insertChild(r, i);
            Box d;
            if ((d = getDocument()) != null)
            {
                d.invalidateAll();
            }
            return c.wrap(r);
        }
        else if (name.equals("deleteRow"))
        {
            JsValue ii;
            int i = 0;
            if (args == null || args.size() != 1)
            {
                c.throwError("Error", "Invalid arguments.");
            }
            ii = (JsValue)args.elementAt(0);
            if (ii.getType() == 4)
            {
                i = (int)( (ii = ii.toNumber()).getNumber());
            }
            else
            {
                c.throwError("Error", "Object expected.");
            }

            // removeChildAt renumbers the rows that follow the removed one.
            removeChildAt(i);
            Box d;
            if ((d = getDocument()) != null)
            {
                d.invalidateAll();
            }
            return c.undefinedValue;

        }
        return super.invokeMethod(name, args);
    }
    public final void translate(int x, int y)
    {
        // Every cell is moved by the same offset as the table, row by row.
        super.translate(x, y);
        int i, aa, l, ii;
        for (i = 0, l = children.size(); i < l; i++)
        {
            TableRow row = childAt(i);
            aa = row.getCells().size();
            for (ii = 0; ii < aa; ii++)
            {
                TableCellElement c = row.childAt(ii);
                c.translate(x, y);
            }
        }
    }
    public final void onPropertyChanged(int id, Object value)
    {
        super.onPropertyChanged(id, value);
        for (int i = 0, l = children.size(); i < l; i++)
        {
            TableRow c = childAt(i);
            // Each row gets the same property change after the table handles it.
            c.onPropertyChanged(id, value);
        }
    }
    public final void addDirtyFlags(short flags)
    {
        super.addDirtyFlags(flags);
        for (int i = 0, l = children.size(); i < l; i++)
        {
            TableRow c = childAt(i);
            // Each row gets the fixed value 8 rather than the flags passed in.
            c.addDirtyFlags((short)8);
        }
    }

}
