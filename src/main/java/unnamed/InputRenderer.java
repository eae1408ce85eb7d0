package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws an INPUT element and handles its keys: ButtonRenderer for buttons, CheckBoxRenderer for check
 * boxes and radios, HiddenInput for hidden fields, TextInput for text.
 */
public interface InputRenderer {
    public String getValue();

    /** Runs on a click (select key); returns the click result. */
    public boolean activate();

    /** Form reset. */
    public void reset();

    /** Sizes the owner. */
    public void measure();

    public CssStyle getStyle();

    public void paint(Graphics g);

    /** Returns true when the key is left to the default handling. */
    public boolean handleKey(int key);
}
