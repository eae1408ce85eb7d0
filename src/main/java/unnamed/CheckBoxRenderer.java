package unnamed;

import javax.microedition.lcdui.Graphics;

public class CheckBoxRenderer implements InputRenderer {
    private final InputElement owner;

    protected CheckBoxRenderer(InputElement control) {
        owner = control;
    }
    /**
     * Gives the value only while checked, null otherwise.
     */
    public final String getValue() {
        String str = null;
        if (owner.checked)
            str = owner.getTextValue();
        return str;
    }
    public final void measure() {
        owner.intrinsicHeight = 9;
        owner.intrinsicWidth = 9;
    }
    public void paint(Graphics graphics) {
        if (owner.checked) {
            // Draws a check mark two pixels thick around the centre of the bounds, in the owner's
            // color.
            int i = owner.layout.left + owner.layout.width / 2 - 1;
            int j = owner.layout.top + owner.layout.height / 2 + 3;
            owner.applyTextStyle(graphics);
            graphics.drawLine(i, j, i - 2, j - 2);
            graphics.drawLine(i, j - 1, i - 1, j - 2);
            graphics.drawLine(i, j, i + 4, j - 4);
            graphics.drawLine(i, j - 1, i + 4, j - 5);
        }
    }
    public final boolean canFocus() {
        return false;
    }
    /**
     * A click does nothing here; the toggle is in handleKey.
     */
    public final boolean activate() {
        return false;
    }
    public final void reset() {
        // Restores the initial checked state.
        owner.setChecked(owner.initialChecked);
    }
    public final CssStyle getStyle() {
        return StyleDefaults.dottedBorderStyle;
    }
    public boolean handleKey(int key) {
        boolean bool = true;
        // Key 0 and select toggle the box and return false; every other key returns true.
        if ((key == 0) || (key == BrowserCanvas.KEY_SELECT)) {
            bool = false;
            owner.setChecked(owner.checked ? false : true);
        }
        return bool;
    }
}
