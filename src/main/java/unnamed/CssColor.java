package unnamed;

import java.util.Vector;

/**
 * A CSS colour value, held as 0xRRGGBB, or TRANSPARENT (-1) for "do not paint".
 * The statics are the default colours StyleDefaults and the form controls use.
 */
public final class CssColor
    implements Attributable
{
    public static final CssColor TRANSPARENT = new CssColor(-1);
    // default text and border colour
    public static final CssColor BLACK = new CssColor(0);
    // white: block backgrounds and the light bevel
    public static final CssColor WHITE = new CssColor(0xffffff);
    // dark bevel and scroll-arrow shadow
    public static final CssColor GRAY = new CssColor(0x808080);
    // button face and select background
    public static final CssColor SILVER = new CssColor(0xc0c0c0);
    // focused form-control highlight and caption background
    public static final CssColor HIGHLIGHT = new CssColor(0xf06000);
    // link text
    public static final CssColor BLUE = new CssColor(255);
    // disabled control text
    public static final CssColor disabled = new CssColor(0x808080);
    public static final CssColor BLACK_BACKGROUND = new CssColor(0);

    private static final String NAMES[] = {
        "black", "silver", "gray", "white", "maroon", "red", "purple", "fuchsia",
        "green", "lime", "olive", "yellow", "navy", "blue", "teal", "aqua", "orange"
    };
    private static final int VALUES[] = {
        0, 0xc0c0c0, 0x808080, 0xffffff, 0x800000, 0xff0000, 0x800080, 0xff00ff,
        0x8000, 0xff00, 0x808000, 0xffff00, 128, 255, 0x8080, 0xffff, 0xffa500
    };

    private final int rgb;

    public CssColor(int i)
    {
        rgb = i;
    }

    // s is trimmed and lower case: "#rgb", "#rrggbb", a colour name or "transparent"
    public CssColor(String s)
    {
        int i = -1;
        if(s.startsWith("#"))
        {
            if(s.length() == 4)
            {
                int j = Integer.parseInt(s.substring(1), 16);
                i = (j >> 8) * 0x110000 | (j >> 4 & 0xf) * 0x1100 | (j & 0xf) * 0x11;
            } else
            {
                i = Integer.parseInt(s.substring(1), 16);
            }
        } else
        {
            for(int k = 0; k < NAMES.length; k++)
                if(NAMES[k].equals(s))
                    i = VALUES[k];

        }
        rgb = i;
    }

    public int getRgb()
    {
        return rgb;
    }

    public void initialize(ScriptContext scriptcontext, Vector vector)
    {
    }

    public JsValue getScriptProperty(String s)
    {
        return null;
    }

    public void setScriptProperty(String s, JsValue jsvalue)
    {
    }

    public JsValue callScriptMethod(String s, Vector vector)
    {
        return null;
    }
}
