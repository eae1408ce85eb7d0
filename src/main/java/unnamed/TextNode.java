package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A styled element holding one string, exposed to scripts as value, innerText and textContent.
 * It is an inline container of the string's words (WordElement), which the line layout places
 * and wraps one by one.
 */
public class TextNode extends ContainerNode implements ValueHolder {
  protected String value;

  public TextNode() {
    blockLevel = false;
    tagName = "";
  }

  public TextNode(String value) {
    this();
    setText(value);
  }

  public TextNode(String value, CssStyle style) {
    this(value);
    setStyle(style);
  }

  /**
   * A null source copies no text.
   */
  private TextNode(TextNode other) {
    super(other);
    if (other != null) setText(other.value);
  }

  /**
   * One WordElement child per word, with the space after it.
   */
  private void setText(String text) {
    removeAllChildren();
    value = text;
    for (int i = 0, j; text != null && i < text.length(); i = j) {
      j = text.indexOf(' ', i) + 1;
      if (j == 0) j = text.length();
      addChild(new WordElement(text.substring(i, j)));
    }
  }

  /**
   * deep is ignored: the copy splits the same text anew.
   */
  public StyledElement duplicate(boolean deep) {
    return new TextNode(this);
  }
  
  protected CssStyle getStyleSheet() {
    return StyleDefaults.emptyStyle;
  }
  
  public final String getValue() { return this.value; }
  
  /**
   * The words are painted here, since the canvas's paint list leaves WordElement out.
   */
  public final void paintContent(Graphics graphics, int flags) {
    for (int i = 0; i < children.size(); i++) ((StyledElement)children.elementAt(i)).paint(graphics, flags);
  }

  /**
   * Only the words are placed, not this box, so each word tests the viewport when it is painted.
   */
  public final boolean isInViewport() {
    return true;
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
        setText(jsValue.toPrimitive().getString());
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
