package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A multi-line text control of kind "textarea" that exposes rows and cols to scripts.
 */
public final class TextAreaElement extends InputElement {
  private int cols;
  protected int rows;
  protected int capacity;
  protected int offset;

  
  public TextAreaElement() { this(8, 30, "", null); }

  /**
   * Starts with 8 rows, 30 columns and a 4096 character limit. defaultText becomes both the
   * default text and the current text.
   */
  private TextAreaElement(int rows, int cols, String defaultText, CssStyle cssStyle) {
    this.tagName = "TEXTAREA";

    // Style
    this.setStyle(null);

    // Setup properties
    this.rows = 8;
    this.setMaxLength(4096);
    this.cols = 30;
    this.setDefaultText(defaultText);

    // Appearance
    this.setText(defaultText);
  }

  public final String getType() {
    // Return kind
    return "textarea";
  }

  public final JsValue getScriptProperty(String propertyName) {
  
    // Initialize variables
    JsValue result;
    ScriptContext scriptContext;
    
    // Get script context
    scriptContext = this.getScriptContext();
    
    // Check property
    if (propertyName.equals("rows")) result = new JsValue(scriptContext, rows);
    else if (propertyName.equals("cols")) result = new JsValue(scriptContext, cols);
    else result = super.getScriptProperty(propertyName);
    
    // Return result
    return result;
  }


  public final void setScriptProperty(String propertyName, JsValue jsValue) {
    
    // Action based on property
    if (propertyName.equals("rows")) {
      // The int cast truncates toward zero, so 4.9 becomes 4 and NaN becomes 0. The document, if
      // the element is in one, is then refreshed so the new size takes effect.
      rows = (int)jsValue.toNumber().getNumber();
      this.invalidateDocument();
    }
    else if (propertyName.equals("cols")) {
      cols = (int)jsValue.toNumber().getNumber();
      this.invalidateDocument();
    }
    else super.setScriptProperty(propertyName, jsValue);
  }

  /**
   * Rendering goes through a WrappedText tied to this element.
   */
  protected final void createRenderer() {
    this.renderer = new WrappedText(this);
  }

  static void paintContent(TextAreaElement ms, Graphics graphics) {
    ms.applyTextStyle(graphics);
  }

  static void paintBorder(TextAreaElement ms, Graphics graphics) {
    ms.applyTextStyle(graphics);
  }
}
