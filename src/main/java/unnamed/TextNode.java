package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A styled element holding one string, exposed to scripts as value, innerText and textContent.
 */
public class TextNode extends StyledElement implements ValueHolder {
  protected String value;

  public TextNode() {
  }

  public TextNode(String value) {
    this.value = value;
  }

  public TextNode(String value, CssStyle style) {
    this.value = value;
    setStyle(style);
  }

  /**
   * A null source copies no text.
   */
  private TextNode(TextNode other) {
    super(other);
    if (other != null) this.value = other.value;
  }

  /**
   * deep is ignored because this node holds no children.
   */
  public StyledElement duplicate(boolean deep) {
    return new TextNode(this);
  }
  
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
    graphics.setClip(layout.left, layout.top, layout.width, layout.height);
    
    // Draw text
    paintText(graphics, value, layout.left, layout.top, layout.width);
    
    // Resume clip
    Utils.setClip(graphics, clipRect);
  }
  
  public final void updateLayout() {
  
    // Update super layout
    super.updateLayout();
    
    // Store the font in the layout
    this.applyFontTo(layout);
  }
  
  /**
   * Without a script context every property reads as null, inherited ones included.
   */
  public JsValue getScriptProperty(String id) {
  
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
      else result = super.getScriptProperty(id);
    }
    
    // Return result
    return result;
  }
  
  /**
   * Without a script context writes are ignored.
   */
  public void setScriptProperty(String id, JsValue jsValue) {
  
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
      else super.setScriptProperty(id, jsValue);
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
