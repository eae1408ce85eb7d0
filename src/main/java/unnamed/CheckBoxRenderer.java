/*
 * Renders a checkbox input for an owning element. It reports a fixed 9×9 intrinsic size and paints
 * a check mark only while the owner is checked. It toggles the checked state on key 0 or the
 * select key rather than on activation. getValue yields the owner's text only while checked,
 * otherwise null.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class CheckBoxRenderer implements InputRenderer {
    private final InputElement owner;

    protected CheckBoxRenderer(InputElement control) {
        owner = control;
    }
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
            // The mark is centred in the layout box: a 9×9 box at (0,0) gives x=3 and y=7, so the
            // doubled strokes run down to (1,5) and up to (7,3).
            int x = owner.layout.left + owner.layout.width / 2 - 1;
            int y = owner.layout.top + owner.layout.height / 2 + 3;
            owner.applyTextStyle(graphics);
            graphics.drawLine(x, y, x - 2, y - 2);
            graphics.drawLine(x, y - 1, x - 1, y - 2);
            graphics.drawLine(x, y, x + 4, y - 4);
            graphics.drawLine(x, y - 1, x + 4, y - 5);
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
        owner.setChecked(owner.initialChecked);
    }
    public final CssStyle getStyle() {
        return StyleDefaults.dottedBorderStyle;
    }
    public boolean handleKey(int key) {
        // A handled key returns false; every other key returns true.
        boolean passOn = true;
        if ((key == 0) || (key == BrowserCanvas.KEY_SELECT)) {
            passOn = false;
            owner.setChecked(owner.checked ? false : true);
        }
        return passOn;
    }
}
