package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A styled element holding one string, exposed to scripts as value, innerText and textContent.
 */
public abstract class TextElement extends StyledElement implements ValueHolder {
  protected String value;
  
  protected CssStyle getStyleSheet() {
    return StyleDefaults.listBaseStyle;
  }
  
  public final String getValue() { return this.value; }
  
  public final void paintOverlay(Graphics graphics, LineBuilder lineBuilder, boolean fixedWidth) {
  
    // Initialize variables
    BoxLayout boxLayout;
    Font font;
    
    // Get box layout
    font = (boxLayout = this.getCachedState()).font;
    // The sizes come from the cached font and must be set before super.paintOverlay uses them. A
    // null value measures as 0.
    this.intrinsicHeight = value == null ? 0 : (font.stringWidth(transformText(value)));
    this.intrinsicWidth = font.getHeight();
    
    // Paint overlay
    super.paintOverlay(graphics, lineBuilder, fixedWidth);
  }
  
  /**
   * Drawing is clipped to the layout rectangle, and the caller's clip is restored afterwards so
   * later painting is unaffected.
   */
  public final void paintContent(Graphics graphics, int longWidth) {
  
    // Apply text style
    applyTextStyle(graphics);
    
    // Store clip rectangle
    Rect clipRect = Utils.getClip(graphics);
    
    // Set clip
    graphics.setClip(layout.x, layout.y, layout.width, layout.height);
    
    // Draw text
    drawText(graphics, value, layout.x, layout.y, layout.width);
    
    // Resume clip
    Utils.setClip(graphics, clipRect);
  }
  
  public final void updateLayout() {
  
    // Update super layout
    super.updateLayout();
    
    // Set frame
    this.setFrame(layout);
  }
  
  /**
   * Without a script context every property reads as null, inherited ones included.
   */
  public JsValue getProperty(String id) {
  
    // Initialize variables
    JsValue result;
    ScriptContext scriptContext;
    
    // Get script context
    if ((scriptContext = this.getScriptContext()) == null) result = null;
    else {
    
      // Action based on property
      if (id.equals("value") || id.equals("innerText") || id.equals("textContent")) {
        result = new JsValue(scriptContext, this.getValue());
      }
      else result = super.getProperty(id);
    }
    
    // Return result
    return result;
  }
  
  /**
   * Without a script context writes are ignored.
   */
  public void setProperty(String id, JsValue jsValue) {
  
    // Initialize variables
    ScriptContext scriptContext;
    
    // Get script context
    if ((scriptContext = this.getScriptContext()) != null) {
    
      // Action based on property
      if (id.equals("value") || id.equals("innerText") || id.equals("textContent")) {
        value = jsValue.toPrimitive().getString();
        // The document is invalidated so that layout picks up the new text.
        this.invalidateDocument();
      }
      else super.setProperty(id, jsValue);
    }
  }
  
  /**
   * Lookups for 65618 go to the parent when one exists.
   */
  public final Object getItem(int propertyId) {
    // Initialize variables
    Object result;

    // Action based on property...
    if ((propertyId == 65618) && parent != null) {
      result = parent.getItem(propertyId);
    }
    else
      result = super.getItem(propertyId);

    // Return result
    return result;
  }
}
