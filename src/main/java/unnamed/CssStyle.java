/*
 * Stores the CSS property values of one style in an 85-slot table addressed by integer keys. The
 * low 16 bits of a key pick the slot, and the 0x10000 bit marks properties whose change asks for a
 * new layout. Each slot also has a short priority: setValue writes at 0x4000, while copyFrom,
 * mergeFrom and setValueIfNotOverridden combine styles by priority or by emptiness. Scripts read
 * and write properties by name through getScriptProperty and setScriptProperty. These parse CSS
 * text into strings, CssColor objects and Dimension lengths with parseLength, extractUrl and
 * parseClipRect, then notify the StyledElement observer and the page canvas. getFont derives a
 * MIDP Font from the font slots and caches it until invalidateFont clears it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class CssStyle
    implements Attributable
{
    private static Dimension defaultLength = null;
    /**
     * Static fallback style, read by setScriptProperty for clip "auto", overflow and zIndex "auto". It
     * must be set through setCurrent before any of those are used.
     */
    public static CssStyle current = null;
    /**
     * Slot table indexed by the low 16 bits of a key. Its 85 entries cover slots 0 to 84, and the
     * keys used here reach at most 0x52. A null entry means the property is unset, and mergeFrom,
     * copyFrom and the script getters all treat it as absent.
     */
    private Object values[];
    /**
     * Priority of the value in the same slot. A slot never written keeps the array default 0,
     * setValue writes 0x4000, and a negative priority hides the value from getValueIfVisible. The
     * field is public, so code outside this class can read or change it without going through the
     * setters.
     */
    public short priorities[];
    /**
     * Font cached by getFont. Null means the font must be rebuilt from the font slots on the next
     * call.
     */
    private Font font;
    /**
     * Stored by setOwner and returned by getOwner; nothing else in this class reads it.
     */
    private SelectorRule owner;
    /**
     * May be null. Receives onPropertyChanged for slots below 21, and markDirty and invalidate
     * from setScriptProperty.
     */
    private StyledElement observer;

    /**
     * Returns the rule stored by setOwner, or null if none was set.
     */
    public final SelectorRule getOwner()
    {
        return owner;
    }

    public final void setOwner(SelectorRule selectorrule)
    {
        owner = selectorrule;
    }

    /**
     * Returns this same object, not a copy, so changes made through the result affect this style.
     */
    public final CssStyle self()
    {
        return this;
    }

    /**
     * Creates an empty style: every slot is null with priority 0, and there is no cached font,
     * owner or observer. Nothing is reported to an observer until setObserver is called.
     */
    public CssStyle()
    {
        // Both arrays have the same size, so one slot index serves both.
        values = new Object[85];
        priorities = new short[85];
        font = null;
        owner = null;
    }

    /**
     * Fills only the slots that are null here from the other style, so values already present
     * always win. References are copied directly, bypassing setValueWithPriority. Priorities
     * therefore stay as they were (0 for slots that were empty), and the observer is not notified.
     * cssstyle must be non-null.
     */
    public final void mergeFrom(CssStyle cssstyle)
    {
        // The font cache is cleared first because the merge may fill font slots.
        invalidateFont();
        for(int i = 0; i < 85; i++)
            if(values[i] == null)
                values[i] = cssstyle.values[i];

    }

    public CssStyle(String s, CssColor csscolor, CssColor csscolor1)
    {
        // Stores text alignment, color and background color at priority 0x4000. These are the
        // slots getScriptProperty reads as "textAlign", "color" and "backgroundColor".
        values = new Object[85];
        priorities = new short[85];
        font = null;
        owner = null;
        // The observer is still null here, so these writes notify nobody. Their return values are
        // ignored.
        setValue(0x20012, s);
        setValue(0x2000f, csscolor);
        setValue(22, csscolor1);
    }

    public static void setCurrent(CssStyle cssstyle)
    {
        current = cssstyle;
    }

    /**
     * Builds a Dimension bound to this style with unit code i and amount j. For example,
     * setScriptProperty stores a "thin" border width as createLength(0, 1) and a
     * backgroundPositionX of "center" as createLength(14, 50).
     */
    public final Dimension createLength(int i, int j)
    {
        return new Dimension(this, i, j);
    }

    // i is the unit used for a bare number, j the one used for a percentage
    private Dimension parseLength(String s, int i, int j)
    {
        // Trimming and lowercasing first let "12PX " match the "px" suffix. The number part left
        // after the unit is removed must be a plain integer.
        s = s.toLowerCase().trim();
        String s1 = null;
        int k = 0;
        // Each unit is found with indexOf and must start after position 0, so a bare "px" with no
        // number falls through to the last branch. Suffixes are tried in this order and the first
        // hit wins; the number is the text before that unit's first occurrence. Example: "12pt"
        // misses px, in, cm, mm, em and ex, hits pt at index 2, and gives the number "12" with
        // unit 7.
        if(s.indexOf("px") > 0)
        {
            s1 = s.substring(0, s.indexOf("px"));
            k = 0;
        } else
        if(s.indexOf("in") > 0)
        {
            s1 = s.substring(0, s.indexOf("in"));
            k = 2;
        } else
        if(s.indexOf("cm") > 0)
        {
            s1 = s.substring(0, s.indexOf("cm"));
            k = 3;
        } else
        if(s.indexOf("mm") > 0)
        {
            s1 = s.substring(0, s.indexOf("mm"));
            k = 4;
        } else
        if(s.indexOf("em") > 0)
        {
            s1 = s.substring(0, s.indexOf("em"));
            k = 5;
        } else
        if(s.indexOf("ex") > 0)
        {
            s1 = s.substring(0, s.indexOf("ex"));
            k = 6;
        } else
        if(s.indexOf("mm") > 0)
        {
            s1 = s.substring(0, s.indexOf("mm"));
            k = 4;
        } else
        if(s.indexOf("pt") > 0)
        {
            s1 = s.substring(0, s.indexOf("pt"));
            k = 7;
        } else
        if(s.indexOf("pc") > 0)
        {
            s1 = s.substring(0, s.indexOf("pc"));
            k = 8;
        } else
        if(s.indexOf("%") > 0)
        {
            // A percentage takes the caller's unit j. Example: "50%" with j = 10 gives unit 10 and
            // amount 50, which is how width stores it.
            s1 = s.substring(0, s.indexOf("%"));
            k = j;
        } else
        {
            // No unit text was found, so the whole string is the number and takes unit i. Example:
            // "8" with i = 0 gives unit 0 and amount 8.
            k = i;
            s1 = s;
        }
        Dimension dimension;
        if(s1 == null)
            dimension = null;
        else
            dimension = new Dimension(this, k, Integer.parseInt(s1));
        return dimension;
    }

    /**
     * Only the low 16 bits choose the slot, so 0x30005 and 5 read the same entry. A slot of 85 or
     * more throws ArrayIndexOutOfBoundsException.
     */
    public final Object getValue(int i)
    {
        return values[i & 0xffff];
    }

    /**
     * With flag false this behaves like getValue. With flag true, a value stored at a negative
     * priority reads as null. A value at priority 0 or above is returned, including the priority 0
     * of slots filled by mergeFrom.
     */
    public final Object getValueIfVisible(int i, boolean flag)
    {
        if(!flag)
            return values[i & 0xffff];
        if(priorities[i & 0xffff] >= 0)
            return values[i & 0xffff];
        else
            return null;
    }

    /**
     * Writes at priority 0x4000 without comparing it to the stored priority, so it replaces a
     * value of any priority. Returns true when the key carries the 0x10000 flag.
     */
    public final boolean setValue(int i, Object obj)
    {
        return setValueWithPriority((short)0x4000, i, obj);
    }

    /**
     * Stores a unit-0 Dimension with amount k at priority 0x4000. setBorderWidths sends its four
     * widths through here.
     */
    public final boolean setLength(int i, int j, int k)
    {
        return setLengthWithPriority((short)0x4000, i, 0, k);
    }

    // the low 16 bits of a key are the slot; the result tells whether the key carries the 0x10000 flag
    public final boolean setValueWithPriority(short priority, int i, Object obj)
    {
        // Priority and value are overwritten without any check. copyFrom and
        // setValueIfNotOverridden make their priority checks before calling.
        priorities[i & 0xffff] = priority;
        values[i & 0xffff] = obj;
        // Only slots 0 to 20 are reported to the observer. copyFrom uses the same bound of 21 when
        // inheritableOnly is set.
        if(observer != null && (i & 0xffff) < 21)
            observer.onPropertyChanged(i & 0xffff, obj);
        // The result depends only on the key, not on whether the value changed. Example: 0x30005
        // has the 0x10000 bit, so writing fontWeight returns true. 0x2000f is 0x20000 plus slot 15
        // and lacks that bit, so writing color returns false, even though slot 15 is below 21 and
        // the observer still hears of it.
        if((i & 0x10000) > 0)
            return true;
        else
            return false;
    }

    /**
     * j is the unit code and k the amount, as in createLength.
     */
    public final boolean setLengthWithPriority(short priority, int i, int j, int k)
    {
        Dimension dimension = createLength(j, k);
        return setValueWithPriority(priority, i, dimension);
    }

    /**
     * Slot 22 is the one setScriptProperty writes for backgroundColor and the three-argument
     * constructor fills from its third argument.
     */
    public final int getColorValue()
    {
        // Falls back to the colour of StyleDefaults.defaultBackground when slot 22 is empty.
        CssColor csscolor = (CssColor)getValue(22);
        if(csscolor != null)
            return csscolor.getRgb();
        else
            return StyleDefaults.defaultBackground.getRgb();
    }

    /**
     * Synchronized like getFont, so clearing cannot interleave with a rebuild, and the next
     * getFont reads the current slots.
     */
    private synchronized void invalidateFont()
    {
        font = null;
    }

    public final synchronized Font getFont()
    {
        // The font is built once and cached. Only invalidateFont clears the cache; the setFont*,
        // setTextDecoration and mergeFrom methods call it, and so does setScriptProperty for
        // these five properties. Writes made through setValue leave a cached font in place.
        if(font == null)
        {
            // i collects style bits, j holds the size and k the face, in the argument order of
            // MIDP's Font.getFont(face, style, size). The numbers are that API's constants: face 0
            // is system and 32 monospace; style bits are 1 bold, 2 italic and 4 underlined; sizes
            // are 8 small, 0 medium and 16 large. With nothing set, the result is the plain small
            // system font.
            int i = 0;
            int j = 8;
            int k = 0;
            // values are compared by identity against the literals the setters store
            String s = (String)getValue(0x30001);
            if(s != null && (s == "courier" || s == "monospace"))
                k = 32;
            s = (String)getValue(0x30003);
            if(s != null && s == "italic")
                i |= 2;
            s = (String)getValue(0x30002);
            // The seven size keywords collapse onto three sizes: xx-small, x-small and small give
            // 8, medium gives 0, and large, x-large and xx-large give 16.
            if(s != null)
                if(s == "small")
                    j = 8;
                else
                if(s == "medium")
                    j = 0;
                else
                if(s == "large")
                    j = 16;
                else
                if(s == "x-large")
                    j = 16;
                else
                if(s == "xx-large")
                    j = 16;
                else
                if(s == "x-small")
                    j = 8;
                else
                if(s == "xx-small")
                    j = 8;
            s = (String)getValue(0x10052);
            if(s != null && s == "underline")
                i |= 4;
            // "bold", "bolder", "700", "800" and "900" set the bold bit; "lighter", "normal" and
            // "100" to "600" leave it clear. Example: fontWeight "bold", fontStyle "italic" and
            // fontSize "large" give Font.getFont(0, 3, 16).
            s = (String)getValue(0x30005);
            if(s != null)
                if(s == "bold" || s == "700")
                    i |= 1;
                else
                if(s == "bolder" || s == "800" || s == "900")
                    i |= 1;
            // Stored so that later calls return the same Font object until invalidateFont clears
            // it.
            font = Font.getFont(k, i, j);
        }
        return font;
    }

    /**
     * getFont compares by identity, so a string built at run time, for example by substring or
     * concatenation, is not recognised even when it equals "courier". A literal or an interned
     * string is recognised. The same holds for the other four font setters.
     */
    public final synchronized void setFontFamily(String s)
    {
        setValue(0x30001, s);
        // Clearing after the write means the next getFont sees the new family.
        invalidateFont();
    }

    public final synchronized void setFontStyle(String s)
    {
        setValue(0x30003, s);
        invalidateFont();
    }

    public final synchronized void setFontSize(String s)
    {
        setValue(0x30002, s);
        invalidateFont();
    }

    public final synchronized void setTextDecoration(String s)
    {
        setValue(0x10052, s);
        invalidateFont();
    }

    public final synchronized void setFontWeight(String s)
    {
        setValue(0x30005, s);
        invalidateFont();
    }

    /**
     * The arguments are in top, right, bottom, left order. They match the slots getScriptProperty
     * reads as borderTopColor, borderRightColor, borderBottomColor and borderLeftColor.
     */
    public final void setBorderColors(CssColor csscolor, CssColor csscolor1, CssColor csscolor2, CssColor csscolor3)
    {
        setValue(36, csscolor);
        setValue(33, csscolor1);
        setValue(27, csscolor2);
        setValue(30, csscolor3);
    }

    /**
     * Arguments are in top, right, bottom, left order like setBorderColors, and each becomes a
     * unit-0 length whose amount is the given integer. All four keys carry the 0x10000 flag, but
     * the results are discarded and the slots are above 20, so nothing is reported from here.
     */
    public final void setBorderWidths(int i, int j, int k, int l)
    {
        setLength(0x10026, 0, i);
        setLength(0x10023, 0, j);
        setLength(0x1001d, 0, k);
        setLength(0x10020, 0, l);
    }

    /**
     * Returns a stored String as it is, or a Dimension's text. Returns "medium" when the slot is
     * null or holds any other type. The border-width getters use this, so an unset width reads as
     * "medium" instead of null.
     */
    private String getValueString(int i)
    {
        Object obj = getValue(i);
        if(obj != null)
            if(obj instanceof String)
                return (String)obj;
            else
            if(obj instanceof Dimension)
            {
                return obj.toString();
            }
        return "medium";
    }

    /**
     * The four clip getters read the slots parseClipRect writes: top 0x1004c, right 0x1004e,
     * bottom 0x1004b and left 0x1004d. Each returns null until something writes its slot.
     */
    public final Dimension getClipBottom()
    {
        return (Dimension)getValue(0x1004b);
    }

    public final Dimension getClipLeft()
    {
        return (Dimension)getValue(0x1004d);
    }

    public final Dimension getClipRight()
    {
        return (Dimension)getValue(0x1004e);
    }

    public final Dimension getClipTop()
    {
        return (Dimension)getValue(0x1004c);
    }

    /**
     * Returns null when Browser has no page canvas. getScriptProperty then returns null, and
     * setScriptProperty does nothing.
     */
    private static ScriptContext getScriptContext()
    {
        PageCanvas browser = Browser.getPageCanvas();
        if(browser == null)
            return null;
        else
            return browser.getScriptEngine();
    }

    /**
     * A null length becomes the context's nullValue; otherwise the script sees the Dimension's
     * text.
     */
    private static JsValue toJsValue(ScriptContext scriptcontext, Dimension dimension)
    {
        if(dimension == null)
            return scriptcontext.nullValue;
        else
            return new JsValue(scriptcontext, dimension.toString());
    }

    /**
     * Null becomes the context's nullValue; otherwise the context wraps the object for the script.
     */
    private static JsValue toJsValue(ScriptContext scriptcontext, Attributable attributable)
    {
        if(attributable == null)
            return scriptcontext.nullValue;
        else
            return scriptcontext.wrap(attributable);
    }

    /**
     * Null becomes the context's nullValue; otherwise the result is a string JsValue.
     */
    private static JsValue toJsValue(ScriptContext scriptcontext, String s)
    {
        if(s == null)
            return scriptcontext.nullValue;
        else
            return new JsValue(scriptcontext, s);
    }

    /**
     * Property names are matched exactly and case-sensitively in a fixed chain of equals tests. An
     * unset slot generally reads as the script null, but some get a default: height, width,
     * bottom, left, right, top and zIndex read "auto", lineHeight reads "normal", and border
     * widths read "medium". A name that matches no test returns Java null, as does a missing
     * context.
     */
    public final JsValue getScriptProperty(String s)
    {
        ScriptContext scriptcontext = getScriptContext();
        if(scriptcontext == null)
            return null;
        if(s.equals("backgroundAttachment"))
            return toJsValue(scriptcontext, (String)getValue(21));
        if(s.equals("backgroundRepeat"))
            return toJsValue(scriptcontext, (String)getValue(26));
        if(s.equals("backgroundPositionX"))
        {
            return toJsValue(scriptcontext, (Dimension)getValue(24));
        }
        if(s.equals("backgroundPositionY"))
        {
            return toJsValue(scriptcontext, (Dimension)getValue(25));
        }
        if(s.equals("backgroundImage"))
        {
            String s1 = (String)getValue(23);
            String s2;
            // "none" is compared by identity, so only the interned literal counts as none. Any
            // other value is wrapped as url(...), and an unset one reads as null.
            if(s1 == null)
                s2 = null;
            else
            if(s1 != "none")
                s2 = (new StringBuffer()).append("url(").append(s1).append(")").toString();
            else
                s2 = "none";
            return toJsValue(scriptcontext, s2);
        }
        if(s.equals("borderBottomStyle"))
            return toJsValue(scriptcontext, (String)getValue(28));
        if(s.equals("borderLeftStyle"))
            return toJsValue(scriptcontext, (String)getValue(31));
        if(s.equals("borderRightStyle"))
            return toJsValue(scriptcontext, (String)getValue(34));
        if(s.equals("borderTopStyle"))
            return toJsValue(scriptcontext, (String)getValue(37));
        if(s.equals("outlineStyle"))
            return toJsValue(scriptcontext, (String)getValue(0x1003d));
        if(s.equals("borderBottomWidth"))
            return toJsValue(scriptcontext, getValueString(0x1001d));
        if(s.equals("borderLeftWidth"))
            return toJsValue(scriptcontext, getValueString(0x10020));
        if(s.equals("borderRightWidth"))
            return toJsValue(scriptcontext, getValueString(0x10023));
        if(s.equals("borderTopWidth"))
            return toJsValue(scriptcontext, getValueString(0x10026));
        if(s.equals("marginBottom"))
        {
            return toJsValue(scriptcontext, (Dimension)getValue(0x10037));
        }
        if(s.equals("marginLeft"))
        {
            return toJsValue(scriptcontext, (Dimension)getValue(0x10038));
        }
        if(s.equals("marginRight"))
        {
            return toJsValue(scriptcontext, (Dimension)getValue(0x10039));
        }
        if(s.equals("marginTop"))
        {
            return toJsValue(scriptcontext, (Dimension)getValue(0x1003a));
        }
        if(s.equals("outlineWidth"))
        {
            // An unset slot returns the script null before the cast. A set slot must hold an
            // Integer, which is what setScriptProperty stores for outlineWidth.
            int i = 0;
            if(getValue(0x1003e) == null)
                return scriptcontext.nullValue;
            i = ((Integer)getValue(0x1003e)).intValue();
            StringBuffer stringbuffer = new StringBuffer();
            // Any integer other than -2, -1 and 0 prints with a px suffix: 5 gives "5px" and -3
            // gives "-3px".
            switch(i)
            {
            default:
                stringbuffer.append(i);
                stringbuffer.append("px");
                break;

            case -2: 
                stringbuffer.append("thick");
                break;

            case -1: 
                stringbuffer.append("medium");
                break;

            case 0:
                stringbuffer.append("thin");
                break;
            }
            return toJsValue(scriptcontext, stringbuffer.toString());
        }
        if(s.equals("paddingBottom"))
        {
            return toJsValue(scriptcontext, (Dimension)getValue(0x1003f));
        }
        if(s.equals("paddingLeft"))
        {
            return toJsValue(scriptcontext, (Dimension)getValue(0x10040));
        }
        if(s.equals("paddingRight"))
        {
            return toJsValue(scriptcontext, (Dimension)getValue(0x10041));
        }
        if(s.equals("paddingTop"))
        {
            return toJsValue(scriptcontext, (Dimension)getValue(0x10042));
        }
        if(s.equals("clear"))
            return toJsValue(scriptcontext, (String)getValue(0x10027));
        if(s.equals("cssFloat"))
            return toJsValue(scriptcontext, (String)getValue(0x10029));
        if(s.equals("direction"))
            return toJsValue(scriptcontext, (String)getValue(0x10051));
        if(s.equals("display"))
            return toJsValue(scriptcontext, (String)getValue(0x10028));
        if(s.equals("overflow"))
            return toJsValue(scriptcontext, (String)getValue(0x10046));
        if(s.equals("visibility"))
            return toJsValue(scriptcontext, (String)getValue(0x30014));
        if(s.equals("clip"))
            return toJsValue(scriptcontext, (String)getValue(0x10044));
        // Null reads as "auto", matching setScriptProperty, which stores null when given "auto".
        // Width below works the same way.
        if(s.equals("height"))
        {
            Dimension dimension = null;
            StringBuffer stringbuffer = new StringBuffer();
            dimension = (Dimension)getValue(0x1002a);
            if(dimension == null)
                stringbuffer.append("auto");
            else
                stringbuffer.append(dimension.toString());
            return toJsValue(scriptcontext, stringbuffer.toString());
        }
        if(s.equals("width"))
        {
            Dimension dimension = null;
            StringBuffer stringbuffer = new StringBuffer();
            dimension = (Dimension)getValue(0x1002f);
            if(dimension == null)
                stringbuffer.append("auto");
            else
                stringbuffer.append(dimension.toString());
            return toJsValue(scriptcontext, stringbuffer.toString());
        }
        if(s.equals("maxHeight"))
        {
            return toJsValue(scriptcontext, (Dimension)getValue(0x1002b));
        }
        if(s.equals("maxWidth"))
        {
            return toJsValue(scriptcontext, (Dimension)getValue(0x1002c));
        }
        if(s.equals("minHeight"))
        {
            return toJsValue(scriptcontext, (Dimension)getValue(0x1002d));
        }
        if(s.equals("minWidth"))
        {
            return toJsValue(scriptcontext, (Dimension)getValue(0x1002e));
        }
        if(s.equals("bottom"))
        {
            Dimension dimension = (Dimension)getValue(0x10043);
            return toJsValue(scriptcontext, dimension == null ? "auto" : dimension.toString());
        }
        if(s.equals("left"))
        {
            Dimension dimension = (Dimension)getValue(0x10045);
            return toJsValue(scriptcontext, dimension == null ? "auto" : dimension.toString());
        }
        if(s.equals("right"))
        {
            Dimension dimension = (Dimension)getValue(0x10048);
            return toJsValue(scriptcontext, dimension == null ? "auto" : dimension.toString());
        }
        if(s.equals("top"))
        {
            Dimension dimension = (Dimension)getValue(0x10049);
            return toJsValue(scriptcontext, dimension == null ? "auto" : dimension.toString());
        }
        if(s.equals("position"))
            return toJsValue(scriptcontext, (String)getValue(0x10047));
        // A set value comes back as a number JsValue built from the int, not as a string.
        if(s.equals("zIndex"))
        {
            Integer integer = (Integer)getValue(0x1004a);
            if(integer == null)
                return toJsValue(scriptcontext, "auto");
            else
                return new JsValue(scriptcontext, integer.intValue());
        }
        if(s.equals("fontFamily"))
            return toJsValue(scriptcontext, (String)getValue(0x30001));
        if(s.equals("fontSize"))
            return toJsValue(scriptcontext, (String)getValue(0x30002));
        // These two names are matched in hyphenated form. setScriptProperty writes neither slot.
        if(s.equals("font-size-adjust"))
            return toJsValue(scriptcontext, (String)getValue(0x10030));
        if(s.equals("font-stretch"))
            return toJsValue(scriptcontext, (String)getValue(0x10031));
        if(s.equals("fontStyle"))
            return toJsValue(scriptcontext, (String)getValue(0x30003));
        if(s.equals("fontWeight"))
            return toJsValue(scriptcontext, (String)getValue(0x30005));
        if(s.equals("textAlign"))
            return toJsValue(scriptcontext, (String)getValue(0x20012));
        if(s.equals("textDecoration"))
            return toJsValue(scriptcontext, (String)getValue(0x10052));
        if(s.equals("textTransform"))
            return toJsValue(scriptcontext, (String)getValue(0x30013));
        if(s.equals("lineHeight"))
        {
            Dimension dimension = (Dimension)getValue(0x30010);
            return toJsValue(scriptcontext, dimension == null ? "normal" : dimension.toString());
        }
        if(s.equals("backgroundColor"))
            return toJsValue(scriptcontext, (CssColor)getValue(22));
        if(s.equals("color"))
            return toJsValue(scriptcontext, (CssColor)getValue(0x2000f));
        if(s.equals("borderBottomColor"))
            return toJsValue(scriptcontext, (CssColor)getValue(27));
        if(s.equals("borderLeftColor"))
            return toJsValue(scriptcontext, (CssColor)getValue(30));
        if(s.equals("borderRightColor"))
            return toJsValue(scriptcontext, (CssColor)getValue(33));
        if(s.equals("borderTopColor"))
            return toJsValue(scriptcontext, (CssColor)getValue(36));
        if(s.equals("outlineColor"))
            return toJsValue(scriptcontext, (CssColor)getValue(59));
        if(s.equals("listStylePosition"))
            return toJsValue(scriptcontext, (String)getValue(0x30007));
        if(s.equals("listStyleType"))
            return toJsValue(scriptcontext, (String)getValue(0x30008));
        // Any other name falls through to null. This includes fontVariant, markerOffset and the
        // counter properties, which setScriptProperty accepts.
        if(s.equals("listStyleImage"))
            return toJsValue(scriptcontext, (String)getValue(0x30006));
        else
            return null;
    }

    private static final String extractUrl(String s)
    {
        // The first three characters are dropped without being compared to "url". The rest, once
        // trimmed, must start with '(' and end with ')', otherwise null is returned. Example:
        // "url( a.png )" gives "a.png". An input of three characters or fewer gives null too.
        int i = "url".length();
        if(s.length() <= i)
            return null;
        String url = null;
        String s1 = s.substring(i).trim();
        // Callers pass trimmed text. Once the length exceeds three, the remainder therefore ends
        // in a non-space character and is not empty when charAt(0) reads it.
        if(s1.charAt(0) == '(')
        {
            String s2 = s1.substring(1);
            if(s2.endsWith(")"))
            {
                s2 = s2.substring(0, s2.length() - 1);
                url = s2.trim();
            }
        }
        return url;
    }

    // parses "rect(top, right, bottom, left)" into the four clip edges
    private boolean parseClipRect(String s)
    {
        // Token i is written to key edgeKeys[i]. The tokens are top, right, bottom, left, in the
        // order they appear inside rect().
        int edgeKeys[] = {
            0x1004c, 0x1004e, 0x1004b, 0x1004d
        };
        String s1 = "rect";
        // The clip branch of setScriptProperty has already checked the prefix, so flag starts
        // true. It is then replaced by changed, so the method returns true only if an edge was
        // written.
        boolean flag = s.startsWith(s1);
        if(flag)
        {
            boolean changed = false;
            // Only the text between the first '(' and the first ')' is read. If either is missing,
            // nothing is written and the result is false.
            int k = s.indexOf('(');
            if(k > -1)
            {
                int l = s.indexOf(')');
                if(l > -1)
                {
                    s = s.substring(k + 1, l);
                    String tokens[] = new String[4];
                    int comma = -1;
                    int count;
                    // Each pass cuts one token at the first comma or space, whichever comes first,
                    // then skips the following spaces and at most one comma. Example: "1px, 2px,
                    // auto, 4px" gives "1px", "2px" and "auto". The fourth pass finds no
                    // separator, so count 3 takes the rest, "4px".
                    for(count = 0; count < 4; count++)
                    {
                        comma = s.indexOf(',');
                        int space = s.indexOf(' ');
                        int end = -1;
                        if(comma != -1)
                        {
                            if(space != -1)
                                end = space >= comma ? comma : space;
                            else
                                end = comma;
                        } else
                        if(space != -1)
                            end = space;
                        if(end > -1)
                        {
                            tokens[count] = s.substring(0, end);
                            // A token ended by a space may still be followed by one comma, so "1px
                            // ,2px" also splits into two tokens. After a token ended by a comma,
                            // the skip stops at the next comma.
                            boolean sawComma = s.charAt(end) == ',';
                            end++;
                            label0:
                            do
                            {
                                if(end >= s.length())
                                    break;
                                char ch = s.charAt(end);
                                switch(ch)
                                {
                                default:
                                    break label0;

                                case ' ':
                                    end++;
                                    break;

                                case ',':
                                    if(!sawComma)
                                    {
                                        sawComma = true;
                                        end++;
                                        break;
                                    }
                                    break label0;
                                }
                            } while(true);
                            s = s.substring(end);
                            continue;
                        }
                        // Running out of separators before the fourth token stops the loop with
                        // count below 4, so "rect(1px 2px)" writes no edges and returns false.
                        // When count is 3, the assignment is followed by the loop's count++, which
                        // makes count 4.
                        if(count == 3)
                            tokens[count] = s;
                        else
                            break;
                    }

                    if(4 == count)
                    {
                        // Tokens are written from left back to top. Each goes to its own key, so
                        // the order does not change the stored values.
                        for(int edge = count - 1; edge >= 0; edge--)
                        {
                            Dimension dimension = null;
                            if(tokens[edge].equals("auto"))
                            {
                                // "auto" becomes 0 of unit 0 for top and left, 100 of unit 10 for
                                // right, and 100 of unit 11 for bottom.
                                if(0 == edge || 3 == edge)
                                    dimension = createLength(0, 0);
                                else
                                if(1 == edge)
                                    dimension = createLength(10, 100);
                                else
                                    dimension = createLength(11, 100);
                            } else
                            {
                                // Bare numbers and percentages both get unit 0 here.
                                dimension = parseLength(tokens[edge], 0, 0);
                            }
                            // All four edge keys carry the 0x10000 flag, so each write returns
                            // true, and any rect with four parsed tokens yields true.
                            boolean set = setValue(edgeKeys[edge], dimension);
                            changed = changed || set;
                        }

                    }
                }
            }
            flag = changed;
        }
        return flag;
    }

    /**
     * Each recognised name has its own branch that normalises the value's string and writes one
     * slot; clip can write five. Every branch that reads the value calls jsvalue.toPrimitive(), so
     * jsvalue must be non-null there. outlineColorInvert, font-size-adjust, letter-spacing and
     * unknown names ignore it.
     */
    public final void setScriptProperty(String s, JsValue jsvalue)
    {
        // Without a current script context the call does nothing. Values are trimmed and
        // lowercased before matching. The URLs of backgroundImage and listStyleImage are the
        // exception: they are only trimmed, so a URL keeps its case.
        ScriptContext scriptcontext = getScriptContext();
        if(scriptcontext == null)
            return;
        if(s == null)
            scriptcontext.throwError("RangeError", "Property unspecified.");
        // layoutChanged records whether the written key asks for a layout pass. itemsChanged
        // requests markItemsDirty.
        boolean layoutChanged = false;
        boolean itemsChanged = false;
        // Anything other than "scroll" stores "fixed". Slot 21 lacks the 0x10000 flag, so this
        // write, like the other background, border colour and border style writes, leaves
        // layoutChanged false and triggers only markDirty.
        if(s.equals("backgroundAttachment"))
        {
            String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
            if(value.equals("scroll"))
                layoutChanged = setValue(21, "scroll");
            else
                layoutChanged = setValue(21, "fixed");
        } else
        if(s.equals("backgroundColor"))
        {
            String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
            // "transparent" uses the shared CssColor.TRANSPARENT. Any other text is passed to the
            // CssColor constructor already lowercased.
            if(value.equals("transparent"))
                layoutChanged = setValue(22, CssColor.TRANSPARENT);
            else
                layoutChanged = setValue(22, new CssColor(value));
        } else
        if(s.equals("backgroundImage"))
        {
            // A value other than "none" goes to extractUrl. When it is not url(...), the result is
            // null and the slot is cleared, so backgroundImage then reads as null. Example:
            // "url(Img.png)" stores "Img.png".
            String value = jsvalue.toPrimitive().getString().trim();
            if(value.toLowerCase().equals("none"))
                layoutChanged = setValue(23, "none");
            else
                layoutChanged = setValue(23, extractUrl(value));
        } else
        if(s.equals("backgroundPositionX"))
        {
            // Keywords become percentages of unit 14: left 0, center 50, right 100. Other text
            // goes through parseLength: "30%" gives the same form, unit 14 with amount 30, while a
            // bare "30" or "30px" gives unit 0.
            String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
            if(value.equals("left"))
                layoutChanged = setValue(24, createLength(14, 0));
            else
            if(value.equals("center"))
                layoutChanged = setValue(24, createLength(14, 50));
            else
            if(value.equals("right"))
                layoutChanged = setValue(24, createLength(14, 100));
            else
                layoutChanged = setValue(24, parseLength(value, 0, 14));
        } else
        if(s.equals("backgroundPositionY"))
        {
            // Same scheme as the X position but with unit 12: top 0, center 50, bottom 100.
            String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
            if(value.equals("top"))
                layoutChanged = setValue(25, createLength(12, 0));
            else
            if(value.equals("center"))
                layoutChanged = setValue(25, createLength(12, 50));
            else
            if(value.equals("bottom"))
                layoutChanged = setValue(25, createLength(12, 100));
            else
                layoutChanged = setValue(25, parseLength(value, 0, 12));
        } else
        if(s.equals("backgroundRepeat"))
        {
            // An unrecognised value leaves the slot unchanged and layoutChanged false.
            String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
            if(value.equals("no-repeat"))
                layoutChanged = setValue(26, "no-repeat");
            else
            if(value.equals("repeat-x"))
                layoutChanged = setValue(26, "repeat-x");
            else
            if(value.equals("repeat-y"))
                layoutChanged = setValue(26, "repeat-y");
            else
            if(value.equals("repeat"))
                layoutChanged = setValue(26, "repeat");
        } else
        if(s.equals("borderBottomColor"))
        {
            // Unlike backgroundColor, there is no "transparent" case; every text goes to the
            // CssColor constructor.
            String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
            layoutChanged = setValue(27, new CssColor(value));
        } else
        if(s.equals("borderBottomStyle"))
        {
            // The four border style branches accept the same ten keywords. Any other value leaves
            // the slot as it was.
            String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
            if(value.equals("none"))
                layoutChanged = setValue(28, "none");
            else
            if(value.equals("hidden"))
                layoutChanged = setValue(28, "hidden");
            else
            if(value.equals("dotted"))
                layoutChanged = setValue(28, "dotted");
            else
            if(value.equals("dashed"))
                layoutChanged = setValue(28, "dashed");
            else
            if(value.equals("solid"))
                layoutChanged = setValue(28, "solid");
            else
            if(value.equals("double"))
                layoutChanged = setValue(28, "double");
            else
            if(value.equals("groove"))
                layoutChanged = setValue(28, "groove");
            else
            if(value.equals("ridge"))
                layoutChanged = setValue(28, "ridge");
            else
            if(value.equals("inset"))
                layoutChanged = setValue(28, "inset");
            else
            if(value.equals("outset"))
                layoutChanged = setValue(28, "outset");
        } else
        if(s.equals("borderBottomWidth"))
        {
            // "thin", "medium" and "thick" become unit-0 amounts 1, 2 and 3. Other text is parsed
            // with unit 0 for both bare numbers and percentages. The key carries the 0x10000 flag,
            // so layoutChanged becomes true. The other three width branches follow the same
            // scheme.
            String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
            if(value.equals("thin"))
                layoutChanged = setValue(0x1001d, createLength(0, 1));
            else
            if(value.equals("medium"))
                layoutChanged = setValue(0x1001d, createLength(0, 2));
            else
            if(value.equals("thick"))
                layoutChanged = setValue(0x1001d, createLength(0, 3));
            else
                layoutChanged = setValue(0x1001d, parseLength(value, 0, 0));
        } else
        if(s.equals("borderLeftColor"))
        {
            String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
            layoutChanged = setValue(30, new CssColor(value));
        } else
        if(s.equals("borderLeftStyle"))
        {
            String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
            if(value.equals("none"))
                layoutChanged = setValue(31, "none");
            else
            if(value.equals("hidden"))
                layoutChanged = setValue(31, "hidden");
            else
            if(value.equals("dotted"))
                layoutChanged = setValue(31, "dotted");
            else
            if(value.equals("dashed"))
                layoutChanged = setValue(31, "dashed");
            else
            if(value.equals("solid"))
                layoutChanged = setValue(31, "solid");
            else
            if(value.equals("double"))
                layoutChanged = setValue(31, "double");
            else
            if(value.equals("groove"))
                layoutChanged = setValue(31, "groove");
            else
            if(value.equals("ridge"))
                layoutChanged = setValue(31, "ridge");
            else
            if(value.equals("inset"))
                layoutChanged = setValue(31, "inset");
            else
            if(value.equals("outset"))
                layoutChanged = setValue(31, "outset");
        } else
        if(s.equals("borderLeftWidth"))
        {
            String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
            if(value.equals("thin"))
                layoutChanged = setValue(0x10020, createLength(0, 1));
            else
            if(value.equals("medium"))
                layoutChanged = setValue(0x10020, createLength(0, 2));
            else
            if(value.equals("thick"))
                layoutChanged = setValue(0x10020, createLength(0, 3));
            else
                layoutChanged = setValue(0x10020, parseLength(value, 0, 0));
        } else
        if(s.equals("borderRightColor"))
        {
            String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
            layoutChanged = setValue(33, new CssColor(value));
        } else
        if(s.equals("borderRightStyle"))
        {
            String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
            if(value.equals("none"))
                layoutChanged = setValue(34, "none");
            else
            if(value.equals("hidden"))
                layoutChanged = setValue(34, "hidden");
            else
            if(value.equals("dotted"))
                layoutChanged = setValue(34, "dotted");
            else
            if(value.equals("dashed"))
                layoutChanged = setValue(34, "dashed");
            else
            if(value.equals("solid"))
                layoutChanged = setValue(34, "solid");
            else
            if(value.equals("double"))
                layoutChanged = setValue(34, "double");
            else
            if(value.equals("groove"))
                layoutChanged = setValue(34, "groove");
            else
            if(value.equals("ridge"))
                layoutChanged = setValue(34, "ridge");
            else
            if(value.equals("inset"))
                layoutChanged = setValue(34, "inset");
            else
            if(value.equals("outset"))
                layoutChanged = setValue(34, "outset");
        } else
        if(s.equals("borderRightWidth"))
        {
            String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
            if(value.equals("thin"))
                layoutChanged = setValue(0x10023, createLength(0, 1));
            else
            if(value.equals("medium"))
                layoutChanged = setValue(0x10023, createLength(0, 2));
            else
            if(value.equals("thick"))
                layoutChanged = setValue(0x10023, createLength(0, 3));
            else
                layoutChanged = setValue(0x10023, parseLength(value, 0, 0));
        } else
        if(s.equals("borderTopColor"))
        {
            String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
            layoutChanged = setValue(36, new CssColor(value));
        } else
        if(s.equals("borderTopStyle"))
        {
            String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
            if(value.equals("none"))
                layoutChanged = setValue(37, "none");
            else
            if(value.equals("hidden"))
                layoutChanged = setValue(37, "hidden");
            else
            if(value.equals("dotted"))
                layoutChanged = setValue(37, "dotted");
            else
            if(value.equals("dashed"))
                layoutChanged = setValue(37, "dashed");
            else
            if(value.equals("solid"))
                layoutChanged = setValue(37, "solid");
            else
            if(value.equals("double"))
                layoutChanged = setValue(37, "double");
            else
            if(value.equals("groove"))
                layoutChanged = setValue(37, "groove");
            else
            if(value.equals("ridge"))
                layoutChanged = setValue(37, "ridge");
            else
            if(value.equals("inset"))
                layoutChanged = setValue(37, "inset");
            else
            if(value.equals("outset"))
                layoutChanged = setValue(37, "outset");
        } else
        if(s.equals("borderTopWidth"))
        {
            String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
            if(value.equals("thin"))
                layoutChanged = setValue(0x10026, createLength(0, 1));
            else
            if(value.equals("medium"))
                layoutChanged = setValue(0x10026, createLength(0, 2));
            else
            if(value.equals("thick"))
                layoutChanged = setValue(0x10026, createLength(0, 3));
            else
                layoutChanged = setValue(0x10026, parseLength(value, 0, 0));
        } else
        if(s.equals("clear"))
        {
            // Any value other than left, right or both stores "none". cssFloat below does the same
            // for values other than left and right.
            String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
            if(value.equals("left"))
                layoutChanged = setValue(0x10027, "left");
            else
            if(value.equals("right"))
                layoutChanged = setValue(0x10027, "right");
            else
            if(value.equals("both"))
                layoutChanged = setValue(0x10027, "both");
            else
                layoutChanged = setValue(0x10027, "none");
        } else
        if(s.equals("display"))
        {
            String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
            if(value.equals("none"))
                layoutChanged = setValue(0x10028, "none");
            else
            if(value.equals("block"))
                layoutChanged = setValue(0x10028, "block");
            else
            if(value.equals("inline"))
                layoutChanged = setValue(0x10028, "inline");
            // itemsChanged is set even when the value matched none of the three keywords.
            itemsChanged = true;
        } else
        if(s.equals("cssFloat"))
        {
            String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
            if(value.equals("left"))
                layoutChanged = setValue(0x10029, "left");
            else
            if(value.equals("right"))
                layoutChanged = setValue(0x10029, "right");
            else
                layoutChanged = setValue(0x10029, "none");
        } else
        if(s.equals("visibility"))
        {
            // Any value other than hidden or collapse stores "visible".
            String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
            if(value.equals("hidden"))
                layoutChanged = setValue(0x30014, "hidden");
            else
            if(value.equals("collapse"))
                layoutChanged = setValue(0x30014, "collapse");
            else
                layoutChanged = setValue(0x30014, "visible");
            itemsChanged = true;
        } else
        if(s.equals("height"))
        {
            // A percentage takes unit 11 here, while width, maxWidth and minWidth use unit 10.
            // Example: "50%" stores unit 11 with amount 50, and "50" stores unit 0 with amount 50.
            String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
            if(value.equals("auto"))
                layoutChanged = setValue(0x1002a, null);
            else
                layoutChanged = setValue(0x1002a, parseLength(value, 0, 11));
        } else
        if(s.equals("maxHeight"))
        {
            // "none" stores a zero length of unit 0 rather than null; maxWidth does the same.
            String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
            if(value.equals("none"))
                layoutChanged = setValue(0x1002b, createLength(0, 0));
            else
                layoutChanged = setValue(0x1002b, parseLength(value, 0, 11));
        } else
        if(s.equals("maxWidth"))
        {
            String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
            if(value.equals("none"))
                layoutChanged = setValue(0x1002c, createLength(0, 0));
            else
                layoutChanged = setValue(0x1002c, parseLength(value, 0, 10));
        } else
        if(s.equals("minHeight"))
        {
            String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
            // Only a number with an optional unit is accepted. Text such as "auto" reaches
            // Integer.parseInt in parseLength and throws NumberFormatException. minWidth behaves
            // the same way.
            layoutChanged = setValue(0x1002d, parseLength(value, 0, 11));
        } else
        if(s.equals("minWidth"))
        {
            String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
            layoutChanged = setValue(0x1002e, parseLength(value, 0, 10));
        } else
        if(s.equals("width"))
        {
            String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
            if(value.equals("auto"))
                layoutChanged = setValue(0x1002f, null);
            else
                layoutChanged = setValue(0x1002f, parseLength(value, 0, 10));
        } else
        if(s.equals("fontFamily"))
        {
            // The list is split at commas and each name trimmed. The first entry equal to
            // "courier" or "monospace" is stored, and the search stops. Example: "Arial, Courier
            // New, monospace" becomes "arial", "courier new" and "monospace"; "monospace" wins
            // because "courier new" is not "courier". With no match, the slot is unchanged.
            String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
            Vector vector = new Vector();
            int j;
            for(; (j = value.indexOf(',')) > -1; value = value.substring(j + 1))
                vector.addElement(value.substring(0, j).trim());

            vector.addElement(value.trim());
            int i;
            for(i = 0; i < vector.size(); i++)
            {
                value = (String)vector.elementAt(i);
                if(value.equals("courier"))
                {
                    layoutChanged = setValue(0x30001, "courier");
                    break;
                }
                if(value.equals("monospace"))
                {
                    layoutChanged = setValue(0x30001, "monospace");
                    break;
                }
            }
            // The cache is cleared whether or not a family was stored.
            invalidateFont();

        } else
        if(s.equals("fontSize"))
        {
            String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
            // A keyword is stored as its literal, which getFont matches by identity. Any other
            // value is parsed with unit 7 for both a bare number and a percentage and stored as
            // the length's text, which getFont takes for its small default. So "12", "12pt" and
            // "12%" all store "12pt".
            if(value.equals("xx-small"))
                layoutChanged = setValue(0x30002, "xx-small");
            else
            if(value.equals("x-small"))
                layoutChanged = setValue(0x30002, "x-small");
            else
            if(value.equals("small"))
                layoutChanged = setValue(0x30002, "small");
            else
            if(value.equals("medium"))
                layoutChanged = setValue(0x30002, "medium");
            else
            if(value.equals("large"))
                layoutChanged = setValue(0x30002, "large");
            else
            if(value.equals("x-large"))
                layoutChanged = setValue(0x30002, "x-large");
            else
            if(value.equals("xx-large"))
                layoutChanged = setValue(0x30002, "xx-large");
            else
                layoutChanged = setValue(0x30002, parseLength(value, 7, 7).toString());
            invalidateFont();
        } else
        if(!s.equals("font-size-adjust"))
        {
            if(s.equals("fontStyle"))
            {
                String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
                // Only "italic" is kept; "oblique" and every other value store "normal".
                if(value.equals("italic"))
                    layoutChanged = setValue(0x30003, "italic");
                else
                    layoutChanged = setValue(0x30003, "normal");
                invalidateFont();
            } else
            if(s.equals("fontVariant"))
            {
                // getFont does not read this slot, so no invalidateFont follows.
                String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
                if(value.equals("small-caps"))
                    layoutChanged = setValue(0x30004, "small-caps");
                else
                    layoutChanged = setValue(0x30004, "normal");
            } else
            if(s.equals("fontWeight"))
            {
                String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
                // Each keyword is stored as its literal so that getFont's identity tests can match
                // it. Unrecognised text stores "normal".
                if(value.equals("bold"))
                    layoutChanged = setValue(0x30005, "bold");
                else
                if(value.equals("bolder"))
                    layoutChanged = setValue(0x30005, "bolder");
                else
                if(value.equals("lighter"))
                    layoutChanged = setValue(0x30005, "lighter");
                else
                if(value.equals("100"))
                    layoutChanged = setValue(0x30005, "100");
                else
                if(value.equals("200"))
                    layoutChanged = setValue(0x30005, "200");
                else
                if(value.equals("300"))
                    layoutChanged = setValue(0x30005, "300");
                else
                if(value.equals("400"))
                    layoutChanged = setValue(0x30005, "400");
                else
                if(value.equals("500"))
                    layoutChanged = setValue(0x30005, "500");
                else
                if(value.equals("600"))
                    layoutChanged = setValue(0x30005, "600");
                else
                if(value.equals("700"))
                    layoutChanged = setValue(0x30005, "700");
                else
                if(value.equals("800"))
                    layoutChanged = setValue(0x30005, "800");
                else
                if(value.equals("900"))
                    layoutChanged = setValue(0x30005, "900");
                else
                    layoutChanged = setValue(0x30005, "normal");
                invalidateFont();
            } else
            if(s.equals("counterIncrementIdentifier"))
            {
                // Slots 50 to 53 lack the 0x10000 flag, so the counter branches never set
                // layoutChanged. The text is stored as given, after trimming and lowercasing.
                String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
                layoutChanged = setValue(50, value);
            } else
            if(s.equals("counterIncrementNumber"))
            {
                String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
                // "none" stores Integer 0, and any other text is kept as a String, so readers of
                // slot 51 can find either type. Slot 53 below works the same way.
                if(value.equals("none"))
                    layoutChanged = setValue(51, new Integer(0));
                else
                    layoutChanged = setValue(51, value);
            } else
            if(s.equals("counterResetIdentifier"))
            {
                String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
                layoutChanged = setValue(52, value);
            } else
            if(s.equals("counterResetNumber"))
            {
                String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
                if(value.equals("none"))
                    layoutChanged = setValue(53, new Integer(0));
                else
                    layoutChanged = setValue(53, value);
            } else
            if(s.equals("listStyleImage"))
            {
                String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
                // "none" stores an empty string. Values that do not start with "url" leave the
                // slot unchanged. extractUrl receives the string only trimmed, so the URL keeps
                // its case.
                if(value.equals("none"))
                    layoutChanged = setValue(0x30006, "");
                else
                if(value.startsWith("url"))
                    layoutChanged = setValue(0x30006, extractUrl(jsvalue.toPrimitive().getString().trim()));
            } else
            if(s.equals("listStylePosition"))
            {
                // Values other than inside or outside leave the slot unchanged.
                String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
                if(value.equals("inside"))
                    layoutChanged = setValue(0x30007, "inside");
                else
                if(value.equals("outside"))
                    layoutChanged = setValue(0x30007, "outside");
            } else
            if(s.equals("listStyleType"))
            {
                // Ten list-style keywords are accepted; any other value leaves the slot unchanged.
                String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
                if(value.equals("none"))
                    layoutChanged = setValue(0x30008, "none");
                else
                if(value.equals("disc"))
                    layoutChanged = setValue(0x30008, "disc");
                else
                if(value.equals("circle"))
                    layoutChanged = setValue(0x30008, "circle");
                else
                if(value.equals("square"))
                    layoutChanged = setValue(0x30008, "square");
                else
                if(value.equals("decimal"))
                    layoutChanged = setValue(0x30008, "decimal");
                else
                if(value.equals("decimal-leading-zero"))
                    layoutChanged = setValue(0x30008, "decimal-leading-zero");
                else
                if(value.equals("lower-roman"))
                    layoutChanged = setValue(0x30008, "lower-roman");
                else
                if(value.equals("upper-roman"))
                    layoutChanged = setValue(0x30008, "upper-roman");
                else
                if(value.equals("lower-alpha"))
                    layoutChanged = setValue(0x30008, "lower-alpha");
                else
                if(value.equals("upper-alpha"))
                    layoutChanged = setValue(0x30008, "upper-alpha");
            } else
            if(s.equals("markerOffset"))
            {
                String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
                // "auto" becomes a zero length of unit 0. Percentages also get unit 0 here.
                if(value.equals("auto"))
                    layoutChanged = setValue(0x10036, createLength(0, 0));
                else
                    layoutChanged = setValue(0x10036, parseLength(value, 0, 0));
            } else
            if(s.equals("marginBottom"))
            {
                String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
                // "auto" becomes a zero length of unit 0, not null, so marginBottom then reads
                // back as that Dimension's text. A percentage gets unit 10. The other three
                // margins follow the same scheme.
                if(value.equals("auto"))
                    layoutChanged = setValue(0x10037, createLength(0, 0));
                else
                    layoutChanged = setValue(0x10037, parseLength(value, 0, 10));
            } else
            if(s.equals("marginLeft"))
            {
                String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
                if(value.equals("auto"))
                    layoutChanged = setValue(0x10038, createLength(0, 0));
                else
                    layoutChanged = setValue(0x10038, parseLength(value, 0, 10));
            } else
            if(s.equals("marginRight"))
            {
                String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
                if(value.equals("auto"))
                    layoutChanged = setValue(0x10039, createLength(0, 0));
                else
                    layoutChanged = setValue(0x10039, parseLength(value, 0, 10));
            } else
            if(s.equals("marginTop"))
            {
                String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
                if(value.equals("auto"))
                    layoutChanged = setValue(0x1003a, createLength(0, 0));
                else
                    layoutChanged = setValue(0x1003a, parseLength(value, 0, 10));
            } else
            if(s.equals("outlineColor"))
            {
                String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
                // Slot 59 lacks the 0x10000 flag, so layoutChanged stays false.
                layoutChanged = setValue(59, new CssColor(value));
            } else
            if(s.equals("outlineColorInvert"))
            {
                // The given value is not read; slot 60 always receives Integer 0.
                layoutChanged = setValue(60, new Integer(0));
            } else
            if(s.equals("outlineStyle"))
            {
                String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
                // Only dotted, dashed and solid are kept. Everything else stores "none".
                if(value.equals("dotted"))
                    layoutChanged = setValue(0x1003d, "dotted");
                else
                if(value.equals("dashed"))
                    layoutChanged = setValue(0x1003d, "dashed");
                else
                if(value.equals("solid"))
                    layoutChanged = setValue(0x1003d, "solid");
                else
                    layoutChanged = setValue(0x1003d, "none");
            } else
            if(s.equals("outlineWidth"))
            {
                String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
                // Only an integer string is accepted. When getScriptProperty reads it back, -2, -1
                // and 0 appear as thick, medium and thin.
                layoutChanged = setValue(0x1003e, new Integer(Integer.parseInt(value)));
            } else
            if(s.equals("paddingBottom"))
            {
                String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
                // Padding takes no keywords. A percentage gets unit 10 and a bare number unit 0,
                // and the same holds for the other three sides.
                layoutChanged = setValue(0x1003f, parseLength(value, 0, 10));
            } else
            if(s.equals("paddingLeft"))
            {
                String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
                layoutChanged = setValue(0x10040, parseLength(value, 0, 10));
            } else
            if(s.equals("paddingRight"))
            {
                String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
                layoutChanged = setValue(0x10041, parseLength(value, 0, 10));
            } else
            if(s.equals("paddingTop"))
            {
                String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
                layoutChanged = setValue(0x10042, parseLength(value, 0, 10));
            } else
            if(s.equals("bottom"))
            {
                String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
                // "auto" clears the slot to null, which getScriptProperty reports as "auto". left,
                // right and top do the same.
                if(value.equals("auto"))
                    layoutChanged = setValue(0x10043, null);
                else
                    layoutChanged = setValue(0x10043, parseLength(value, 0, 13));
            } else
            if(s.equals("clip"))
            {
                String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
                int k = "rect".length();
                if(value.length() >= k && value.substring(0, k).equals("rect"))
                {
                    // The "rect" marker is written before parsing, and its result is ignored. Slot
                    // 0x10044 therefore reads "rect" even if parseClipRect then writes no edges,
                    // and layoutChanged comes only from parseClipRect. Values other than rect(...)
                    // and "auto" change nothing.
                    setValue(0x10044, "rect");
                    layoutChanged = parseClipRect(value);
                } else
                if(value.equals("auto"))
                    layoutChanged = setValue(0x10044, current.getValue(0x10044));
            } else
            if(s.equals("left"))
            {
                // A percentage gets unit 14 here; bottom, right and top use 13, 15 and 12.
                String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
                if(value.equals("auto"))
                    layoutChanged = setValue(0x10045, null);
                else
                    layoutChanged = setValue(0x10045, parseLength(value, 0, 14));
            } else
            if(s.equals("overflow"))
            {
                String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
                // Any value other than visible, hidden or scroll copies current's overflow, which
                // may be null.
                if(value.equals("visible"))
                    layoutChanged = setValue(0x10046, "visible");
                else
                if(value.equals("hidden"))
                    layoutChanged = setValue(0x10046, "hidden");
                else
                if(value.equals("scroll"))
                    layoutChanged = setValue(0x10046, "scroll");
                else
                    layoutChanged = setValue(0x10046, current.getValue(0x10046));
            } else
            if(s.equals("position"))
            {
                String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
                // Unrecognised values leave the slot unchanged.
                if(value.equals("static"))
                    layoutChanged = setValue(0x10047, "static");
                else
                if(value.equals("relative"))
                    layoutChanged = setValue(0x10047, "relative");
                else
                if(value.equals("absolute"))
                    layoutChanged = setValue(0x10047, "absolute");
                else
                if(value.equals("fixed"))
                    layoutChanged = setValue(0x10047, "fixed");
            } else
            if(s.equals("right"))
            {
                String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
                if(value.equals("auto"))
                    layoutChanged = setValue(0x10048, null);
                else
                    layoutChanged = setValue(0x10048, parseLength(value, 0, 15));
            } else
            if(s.equals("top"))
            {
                String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
                if(value.equals("auto"))
                    layoutChanged = setValue(0x10049, null);
                else
                    layoutChanged = setValue(0x10049, parseLength(value, 0, 12));
            } else
            if(s.equals("zIndex"))
            {
                String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
                // "auto" copies current's z-index, possibly null, which getScriptProperty then
                // reads as "auto". Any other text must be an integer for Integer.parseInt. Both
                // paths request markItemsDirty.
                if(value.equals("auto"))
                {
                    layoutChanged = setValue(0x1004a, current.getValue(0x1004a));
                    itemsChanged = true;
                } else
                {
                    layoutChanged = setValue(0x1004a, new Integer(Integer.parseInt(value)));
                    itemsChanged = true;
                }
            } else
            if(s.equals("color"))
            {
                String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
                // Key 0x2000f lacks the 0x10000 flag, so layoutChanged stays false. Slot 15 is
                // below 21, though, so the observer's onPropertyChanged still hears of the write.
                layoutChanged = setValue(0x2000f, new CssColor(value));
            } else
            if(!s.equals("letter-spacing"))
                if(s.equals("lineHeight"))
                {
                    String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
                    if(value.equals("normal"))
                        layoutChanged = setValue(0x30010, createLength(0, 1));
                    else
                        layoutChanged = setValue(0x30010, parseLength(value, 9, 16));
                } else
                if(s.equals("textAlign"))
                {
                    String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
                    // As with color, key 0x20012 lacks the flag, and slot 18 is reported to the
                    // observer. Values other than center, right and left leave the slot unchanged.
                    if(value.equals("center"))
                        layoutChanged = setValue(0x20012, "center");
                    else
                    if(value.equals("right"))
                        layoutChanged = setValue(0x20012, "right");
                    else
                    if(value.equals("left"))
                        layoutChanged = setValue(0x20012, "left");
                } else
                if(s.equals("textDecoration"))
                {
                    String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
                    // Five keywords are kept, and anything else stores "none". Only "underline"
                    // affects getFont, which sets the underlined style bit for it.
                    if(value.equals("underline"))
                    {
                        layoutChanged = setValue(0x10052, "underline");
                    } else
                    {
                        if(value.equals("overline"))
                            layoutChanged = setValue(0x10052, "overline");
                        else
                        if(value.equals("line-through"))
                            layoutChanged = setValue(0x10052, "line-through");
                        else
                        if(value.equals("blink"))
                            layoutChanged = setValue(0x10052, "blink");
                        else
                            layoutChanged = setValue(0x10052, "none");
                    }
                    invalidateFont();
                } else
                if(s.equals("textTransform"))
                {
                    String value = jsvalue.toPrimitive().getString().trim().toLowerCase();
                    // Values other than the three transforms store "none".
                    if(value.equals("capitalize"))
                        layoutChanged = setValue(0x30013, "capitalize");
                    else
                    if(value.equals("uppercase"))
                        layoutChanged = setValue(0x30013, "uppercase");
                    else
                    if(value.equals("lowercase"))
                        layoutChanged = setValue(0x30013, "lowercase");
                    else
                        layoutChanged = setValue(0x30013, "none");
                }
        }
        // Runs for every call that gets past the context check, including unknown names and
        // branches that wrote nothing.
        if(observer != null)
            observer.markDirty();
        // Example: "display" writes key 0x10028, which carries the flag, so the observer is
        // invalidated and the canvas is told to redo layout. "color" does neither.
        if(layoutChanged)
        {
            if(observer != null)
                observer.invalidate();
            PageCanvas browser = Browser.getPageCanvas();
            if(browser != null)
                browser.markLayoutDirty();
        }
        // Only the display, visibility and zIndex branches set itemsChanged.
        if(itemsChanged)
        {
            PageCanvas browser1 = Browser.getPageCanvas();
            if(browser1 != null)
                browser1.markItemsDirty();
        }
    }

    /**
     * Returns null for every method name and argument list.
     */
    public final JsValue callScriptMethod(String s, Vector vector)
    {
        return null;
    }

    /**
     * Does nothing with the context or the arguments.
     */
    public final void initialize(ScriptContext scriptcontext, Vector vector)
    {
    }

    // copies the other style's values over unset slots or slots of lower priority
    public final void copyFrom(CssStyle cssstyle, short priority, boolean inheritableOnly)
    {
        // Reads the other style's array directly; the other style's priorities are not consulted.
        // Writes go through setValueWithPriority, so slots below 21 reach the observer, but the
        // font cache is not cleared.
        Object aobj[] = cssstyle.values;
        int i = 0;
        // With inheritableOnly set, only slots 0 to 20 are copied, the same range the observer is
        // told about.
        int j = inheritableOnly ? 21 : 85;
        do
        {
            if(i >= j)
                break;
            Object obj = aobj[i];
            // A slot is taken only when the source has a value and either this priority is
            // negative and this slot is empty, or this priority is strictly above the stored one.
            // Example: priority 0x4000 replaces a slot stored at 0x1000 but not one stored at
            // 0x4000. Priority 0 fills no empty slot, since an empty slot also has priority 0.
            if(obj != null && (priority < 0 && values[i] == null || priority > priorities[i]))
                setValueWithPriority(priority, i, obj);
            i++;
        } while(true);
    }

    /**
     * Writes when the stored priority is at or below the given one, or when the slot is empty.
     * Unlike copyFrom, an equal priority therefore replaces the stored value.
     */
    public final void setValueIfNotOverridden(short priority, int i, Object obj)
    {
        if(priorities[i & 0xff] <= priority || values[i & 0xff] == null)
            setValueWithPriority(priority, i, obj);
    }

    /**
     * Replaces any previous observer, and passing null stops notifications. Writes made earlier
     * are not replayed to the new observer.
     */
    public final void setObserver(StyledElement styledelement)
    {
        observer = styledelement;
    }

}
