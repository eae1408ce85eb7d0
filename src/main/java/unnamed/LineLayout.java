package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Lays children out into line boxes through LineBuilder, then aligns and vertically places each
 * line's items.
 */
public final class LineLayout {
  protected Vector floats;
  
  public LineLayout(Box box) {
    floats = new Vector();
    
  }
  
  public final void clear() {
  
    // Clear floats
    floats.removeAllElements();
  }
  
  /**
   * The result spans from (left, top) to left plus the width, and down to top plus the builder's
   * height. The width is availableWidth when fixedWidth is set, and the builder's width otherwise.
   */
  public final LayoutResult layout(StyleContext document, Vector children, 
    Graphics graphics, int left, int top, 
    int availableWidth, boolean fixedWidth
  ) {
    
    // Initialize variables
    LayoutResult result;
    ContainerBox page;
    LineBuilder lineBuilder;
    Enumeration childEnumeration;
    Renderable child;
    BoxLayout boxLayout;
    
    // Get page
    page = document.getContainerBox();
    
    // Initialize linebuilder
    lineBuilder = new LineBuilder(this, page, left, left, top, availableWidth);
    
    // Begin loop through child nodes
    childEnumeration = children.elements();
    while (childEnumeration.hasMoreElements()) {
      child = (Renderable)childEnumeration.nextElement();
      boxLayout = child.getCachedState();
      
      // Paint box and lay out element
      LineLayout.paintBox(graphics, page, lineBuilder, boxLayout, fixedWidth);
    }
    
    // Flush line
    lineBuilder.flushLine();
    
    // Initialize width of layout variable
    int layoutWidth = left + (fixedWidth ? availableWidth : lineBuilder.getWidth());
    
    // Apply alignment to lines
    // Begin loop through lines
    childEnumeration = lineBuilder.getLines().elements();
    // This runs after the final flush so that the last open line is aligned too. Without
    // fixedWidth every line's right edge becomes layoutWidth, so all lines align against one
    // common width.
    while (childEnumeration.hasMoreElements()) {
    
      // Initialize variables
      LineBox lineBox;
    
      // Get line
      lineBox = (LineBox)childEnumeration.nextElement();
      
      // If not fixed width layout then set right position of linebox to layout width
      if (!fixedWidth) lineBox.right = layoutWidth;
      
      // Get linebox properties
      Vector lineItems = (lineBox).items;
      String textAlign = lineBox.align;
      int contentLeft = lineBox.left;
      int contentRight = lineBox.right;
      int contentWidth = lineBox.width;
      int topline = lineBox.top;
      int baseline = lineBox.baseline;
      
      // Debug
      System.out.println(
        "linebox = { width:" + lineBox.width 
        + ", height:" + lineBox.height 
        + ", topline:" + lineBox.top
        + ", baseline:" + lineBox.baseline
        + " }"
      );
      
      // If line contains items
      if (lineItems.size() != 0) {
      
        // Initialize variables
        int textAlignPosition;
        textAlignPosition = contentLeft;
        
        // Align the items inside line
        while (true) { 
          // Alignment is compared by identity, so align must hold these same literals. Any other
          // value leaves the items starting at contentLeft.
          if (textAlign == "left") break;
          else if (textAlign == "center") {
            // With contentLeft 10, contentRight 110 and content width 40, the start is (50 - 20) +
            // 10 = 40.
            int halfWidth = (contentRight - contentLeft) / 2;
            int halfContentWidth = contentWidth / 2;
            int shift = (halfWidth - halfContentWidth) + contentLeft;
            textAlignPosition = shift;
            break;
          }
          else if (textAlign == "right") {
            // Right alignment with the same numbers starts at 110 - 40 = 70.
            int widthResult = contentRight - contentWidth;
            textAlignPosition = widthResult;
          }
          break;
        }
        
        // Begin loop through items in linebox
        Enumeration itemEnumerator = lineItems.elements();
        while (itemEnumerator.hasMoreElements()) {
          // Each item first adds its left margin and border. Only non-absolute items then add
          // their box width and right border and margin.
          boxLayout = (BoxLayout)itemEnumerator.nextElement();
          
          // Get margin and border size outside box borders
          int leftOffset = boxLayout.marginLeft + boxLayout.borderLeft;
          int rightOffset = boxLayout.marginRight + boxLayout.borderRight;
          
          // Add offset and advance alignment position
          textAlignPosition += leftOffset;
          
          // Calculate item vertical offset outside box borders
          int itemHeight = boxLayout.borderTop + boxLayout.boxHeight;
          // Absolute items hang from the line top. Others end at the baseline: baseline 30,
          // borderTop 2 and boxHeight 12 give a top of 16.
          int itemTopDistance = boxLayout.absolute ? topline : baseline - itemHeight;
          
          // Set position and size
          if (boxLayout.blockLevel) boxLayout.moveTo(textAlignPosition, itemTopDistance);
          else boxLayout.placeAt(textAlignPosition, itemTopDistance);
          
          // Add right border and margin outside box and advance alignment position
          if (!boxLayout.absolute) textAlignPosition += boxLayout.boxWidth + rightOffset;
        }
      }
    }
    
    // Set layout result
    result = new LayoutResult(this, left, top, layoutWidth, top + lineBuilder.getHeight());
    
    // Return result
    return result;
  }
  
  /**
   * Handles one child. display "none" skips it entirely. Floats are placed, painted and then
   * registered as floats. Absolute boxes are placed, painted, placed again and added to the line.
   */
  public static void paintBox(Graphics graphics, 
    BoxLayout parentFrame, LineBuilder lineBuilder, 
    BoxLayout targetBox, boolean fixedWidth
  ) {
      
    // Skip box if hidden
    if (targetBox.display == "none") return;
    
    // Paint and place the box depending on its kind
    if (targetBox.floating) {
      lineBuilder.placeBox(targetBox);
      targetBox.layoutElement(graphics, lineBuilder, fixedWidth);
      lineBuilder.addFloat(targetBox);
    }
    else if (targetBox.absolute) {
      lineBuilder.placeBox(targetBox);
      targetBox.layoutElement(graphics, lineBuilder, fixedWidth);
      lineBuilder.placeCurrentBox(targetBox);
      lineBuilder.addBox(targetBox);
    }
    else {
      boolean blockLevel;
      // While the line holds boxes, a block box that is not a break flushes the pending line
      // before it is placed.
      if ((blockLevel = targetBox.blockLevel) && 
        !(targetBox.element instanceof BreakElement) && 
        !lineBuilder.getLineBoxes().isEmpty()
      ) lineBuilder.flushLine();
      lineBuilder.placeBox(targetBox);
      targetBox.layoutElement(graphics, lineBuilder, fixedWidth);
      // Inline boxes are added unless they are containers. Block boxes are added only when they
      // are containers or breaks, and then the line is committed with the parent's textAlign.
      if (!blockLevel && !(targetBox.element instanceof ContainerNode)) lineBuilder.addBox(targetBox);
      if (blockLevel) {
        if (targetBox.element instanceof ContainerNode || targetBox.element instanceof BreakElement)
          lineBuilder.addBox(targetBox);
        lineBuilder.commitLine(parentFrame.textAlign);
      }
    }
  }
  
  /**
   * Only children whose position is the literal "relative" get their offset applied and their size
   * recomputed.
   */
  public static void relayoutRelative(Vector vector) {
    
    // Initialize variables
    BoxLayout boxLayout;
    
    // Begin loop through children
    Enumeration childEnumeration = vector.elements();
    while (childEnumeration.hasMoreElements()) {
      boxLayout = ((Renderable)childEnumeration.nextElement()).getCachedState();
      if (boxLayout.position == "relative") {
        boxLayout.element.applyRelativeOffset();
        boxLayout.computeSize();
      }
    }
  }
  
  /**
   * Moves position clear of each box in floats. A left float pushes its left edge past the float; a
   * right float pulls its right edge before it. If that would leave the page bounds, position
   * drops below the float at full page width. bottom is always reset to top plus the getHeight()
   * value read on entry.
   */
  public final void placeFloats(ContainerBox page, Rect position) {
    
    // Initialize variables
    int floatHeight;
    Enumeration floatEnumeration;
    BoxLayout boxLayout;
    Rect floatBox;
    String floatSide;
    int floatOffset;
    
    // Get float height
    floatHeight = position.getHeight();
    
    // Begin loop through floats
    floatEnumeration = this.floats.elements();
    while (floatEnumeration.hasMoreElements()) {
      floatBox = (boxLayout = (BoxLayout)floatEnumeration.nextElement()).outerBounds;
      floatSide = boxLayout.floatSide;
      // This loop repeats against one float until it no longer intersects. Floats earlier in the
      // list are not checked again after later moves.
      while (Utils.intersects(position, floatBox)) {
        if (floatSide == "left") {
          floatOffset = floatBox.right + 1;
          if (floatOffset > page.contentBounds.right) {
            position.top = floatBox.bottom + 1;
            position.left = page.contentBounds.left;
            position.right = page.contentBounds.right;
          }
          else position.left = floatOffset;
        }
        else {
          floatOffset = floatBox.left - 1;
          if (floatOffset < page.contentBounds.left) {
            position.top = floatBox.bottom + 1;
            position.left = page.contentBounds.left;
            position.right = page.contentBounds.right;
          }
          else position.right = floatOffset;
        }
        position.bottom = position.top + floatHeight;
      }
    }
  }
}
