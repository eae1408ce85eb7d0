/*
 * CSS length made of an integer value and a unit code, converted to pixels through the owner's
 * font or DisplayInfo.pixelsPerInch. The two resolve methods handle units 10 to 15 against a
 * rectangle or a style context's layout and root sizes, and pass every other unit to toPixels;
 * toString prints the value followed by its unit suffix.
 */
package unnamed;

public final class Dimension {

    public int unit = 0;
    public int value = 0;
    private final CssStyle owner;

    public Dimension(CssStyle owner, int unit, int value) {
        this.owner = owner;
        this.unit = unit;
        this.value = value;
    }

    /**
     * Integer arithmetic truncates. For example at 100 ppi, 5cm gives 100*100*5/254 = 196, and
     * 12pt at 96 ppi gives 16. For ex, the font height is halved before multiplying, so a height
     * of 13 gives 6 per unit. Units 10 to 15 never arrive here, because the resolvers handle them
     * first.
     */
    private int toPixels() {
        switch (unit) {
            case 0: // px
                return value;
            case 2: // in
                return DisplayInfo.pixelsPerInch * 100 * value / 100;
            case 3: // cm
                return DisplayInfo.pixelsPerInch * 100 * value / 254;
            case 4: // mm
                return DisplayInfo.pixelsPerInch * 100 * value / 2540;
            case 5: // em
                return owner.getFont().charWidth('M') * value;
            case 6: // ex
                return owner.getFont().getHeight() / 2 * value;
            case 7: // pt
                return DisplayInfo.pixelsPerInch * 100 * value / 7200;
            case 8: // pc
                return DisplayInfo.pixelsPerInch * 100 * 12 * value / 7200;
            case 9:
                return owner.getFont().getHeight() * value;
            case 16:
                return owner.getFont().getHeight() * value / 100;
        }
        // Any unit code not handled above, such as 1, is printed and then rejected with a
        // RuntimeException.
        System.err.println(this.toString());
        // shouldn't happen
        throw new RuntimeException("Bad dimension value");
    }

    // resolve against a box container
    public final int resolveAgainstBox(Rect container) {
        // Units 10 and 14–15 scale by the container width, 11–13 by its height; for example, 50 on
        // a width of 240 gives 120. Other units are absolute.
        switch (unit) {
            case 10:
                return container.getWidth() * value / 100;
            case 11:
                return container.getHeight() * value / 100;
            case 12:
            case 13:
                return container.getHeight() * value / 100;
            case 14:
            case 15:
                return container.getWidth() * value / 100;
        }
        return toPixels();
    }

    public final int resolveAgainstNode(StyleContext parent) {
        switch (unit) {
            case 10:
                // Here the percentages refer to the context's layout width and height, or to its
                // root's size for units 12 to 15.
                return parent.getLayoutWidth() * value / 100;
            case 11:
                return parent.getLayoutHeight() * value / 100;
            case 12:
            case 13:
                return parent.getRoot().getHeight() * value / 100;
            case 14:
            case 15:
                return parent.getRoot().getWidth() * value / 100;
        }
        return toPixels();
    }

    public final String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(value);
        // Units 1 and 9 add no suffix, so only the number is printed.
        switch (unit) {    
            case 0:
                buf.append("px");
                break;
            case 2:
                buf.append("in");
                break;
            case 3:
                buf.append("cm");
                break;
            case 4:
                buf.append("mm");
                break;
            case 5:
                buf.append("em");
                break;
            case 6:
                buf.append("ex");
                break;
            case 7:
                buf.append("pt");
                break;
            case 8:
                buf.append("pc");
                break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                buf.append("%");
                break;
        }
        return buf.toString();
    }
}
