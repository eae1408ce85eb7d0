/*
 * Resolves style property values for a page element through a lazy cascade, computes its box size
 * and position, paints its background, content and borders, and exposes DOM-like properties and
 * event handlers to a script context. Property reads go through getItem or getChild into
 * resolveProperty, which first runs applyStyleRules when dirty bits are pending; setParent and id
 * or class changes from script queue such bits. paint rebuilds the ElementStyle snapshot in layout
 * through updateLayout, and every paint pass reads only that snapshot. Events look up a handler
 * name in eventHandlers and call that global function, and a false result cancels the default step
 * in focus, blur, click and key handling.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.rennedor.util.Filter;

/**
 * Subclasses supply duplicate, getStyleSheet and paintContent; style lookup, box geometry,
 * painting of background and borders, and the script interface are shared here.
 */
public abstract class StyledElement implements Renderable, Attributable
{
    // Inline style
    private CssStyle inlineStyle = null;

    // Element id
    private String elementId = null;

    /**
     * Cached result of getFont; invalidateCache sets it back to null so the next call rebuilds it
     * from the current style.
     */
    protected Font font = null;

    /**
     * Element name, as in tagName
     */
    protected String tagName = "";

    /**
     * Content height used by computeHeight when no explicit height value is set, before the floor
     * and cap are applied.
     */
    protected int intrinsicHeight = 0;

    /**
     * Defaults to the full screen width, so an element with no width values is as wide as the
     * screen until a subclass measures it.
     */
    public int intrinsicWidth = BrowserCanvas.SCREEN_WIDTH;

    protected String className;

    /**
     * Only when true do focus and blur change the focused state; the events fire either way.
     */
    public boolean focusable = false;

    //
    // Cache
    //

    private int top = 0;

    /**
     * Together with top, the outer box's top-left corner; the content edge adds the left and top
     * padding in getLeftEdge and getTopEdge.
     */
    private int left = 0;

    /**
     * Snapshot built by updateLayout and read by every paint pass; setting its dirty flag makes
     * the next paint rebuild it.
     */
    protected ElementStyle layout;

    /**
     * Built lazily by getCachedState and dropped by invalidateCache.
     */
    public BoxLayout cachedState;

    /**
     * Values from important stylesheets; created only when such sheets exist, and consulted ahead
     * of the other styles only while the element is focused.
     */
    private CssStyle importantStyle;

    /**
     * Bit mask of pending cascade work; a positive value makes the next property read run
     * applyStyleRules, which resets it to 0.
     */
    private short dirtyFlags;

    protected boolean focused = false;

    /**
     * Fallback for isBlockLevel when the display value is neither "inline" nor "block".
     */
    protected boolean blockLevel = false;

    /**
     * setParent and applyStyleRules cast this to StyledElement; its getRoot supplies the document
     * for registration, script context and length resolution.
     */
    protected StyleContext parent = null;

    /**
     * Taken from the parent in setParent when the parent has one.
     */
    protected Form frame = null;

    /**
     * Held while the background image is still loading, so repeated paints attach only one
     * callback; cleared once the image is available.
     */
    private ViewRefreshCallback imageListener;

    /**
     * Maps an event name such as "onclick" to the name of a global script function; null until the
     * first handler is set.
     */
    private Hashtable eventHandlers = null;

    /**
     * Plain attribute values such as name, dir, lang and title, read back by getName and
     * getScriptProperty.
     */
    private Hashtable attributes = new Hashtable();

    /**
     * Registers on the image a repaint callback carrying this element and the flags, and returns
     * it so the caller can keep the single reference.
     */
    protected final ViewRefreshCallback attachPainter(CachedImage img, int flags)
    {
        ViewRefreshCallback callback = new ViewRefreshCallback(this, flags);
        img.addListener(callback);
        return callback;
    }

    public abstract StyledElement duplicate(boolean deep);

    public StyledElement()
    {
    }

    /**
     * Copy constructor, doesn't clone children or parent
     */
    public StyledElement(StyledElement source)
    {
        // A null source leaves a default element with empty maps and no style.
        if (source != null)
        {
            // setStyle also makes this element the style's observer and clears the dirty bits.
            this.setStyle(source.inlineStyle == null ? null : source.inlineStyle.self());
            this.className = source.className;
            // parent is still null at this point, so setElementId finds no root and registers
            // nothing.
            this.setElementId(source.elementId);
            this.setNameAttribute(source.getName());
            this.focusable = source.focusable;
            this.blockLevel = source.blockLevel;
            this.tagName = source.tagName;
            this.font = source.getFont();

            // Copy attributes
            Enumeration attribNames = source.attributes.keys();
            // Entries are copied one by one, so later additions to either map don't show in the
            // other, though both maps hold the same value objects; the name set just above is
            // written again here.
            while (attribNames.hasMoreElements())
            {
                String attribName = (String)attribNames.nextElement();
                Object val;
                if ((val = source.attributes.get(attribName)) != null)
                    this.attributes.put(attribName, val);
            }

            // The handler map is created only when the source has one, so an element without
            // handlers keeps a null map and fireEvent returns true at once.
            if (source.eventHandlers != null)
            {
                if (this.eventHandlers == null)
                    this.eventHandlers = new Hashtable();

                Enumeration evNames = source.eventHandlers.keys();
                while (evNames.hasMoreElements())
                {
                    String evName = (String)evNames.nextElement();
                    Object val;
                    if ((val = source.eventHandlers.get(evName)) != null)
                        this.eventHandlers.put(evName, val);
                }
            }
        }
    }

    /**
     * An explicit 65578 value wins outright; otherwise the intrinsic height is raised to 65581 and
     * then lowered to 65579, so the cap wins when the two conflict. Example: intrinsic 40, 65581
     * of 50 and 65579 of 45 give 45.
     */
    public int computeHeight()
    {
        Dimension n;
        if ((n = (Dimension)getItem(65578)) != null)
            return resolveLength(n);

        int w = this.intrinsicHeight;

        if ((n = (Dimension)getItem(65581)) != null)
            w = Math.max(w, resolveLength(n));

        if ((n = (Dimension)getItem(65579)) != null)
            w = Math.min(w, resolveLength(n));

        return w;
    }

    /**
     * Same scheme as computeHeight, using 65583, then 65582 as floor and 65580 as cap.
     */
    public int computeWidth()
    {
        Dimension n;
        if ((n = (Dimension)getItem(65583)) != null)
            return resolveLength(n);

        int h = this.intrinsicWidth;

        if ((n = (Dimension)getItem(65582)) != null)
            h = Math.max(h, resolveLength(n));

        if ((n = (Dimension)getItem(65580)) != null)
            h = Math.min(h, resolveLength(n));

        return h;
    }

    /**
     * Adds top and bottom padding to the computed height; border widths are not included. Example:
     * height 30 with padding 4 on each side gives 38.
     */
    public final int getOuterHeight()
    {
        int w = computeHeight();
        Dimension n;
        if ((n = getPaddingTop()) != null)
            w += resolveLength(n);

        if ((n = getPaddingBottom()) != null)
            w += resolveLength(n);

        return w;
    }

    /**
     * Adds left and right padding to computeWidth; borders are not counted, as in getOuterHeight.
     */
    public final int getOuterWidth()
    {
        int h = computeWidth();
        Dimension n;
        if ((n = getPaddingLeft()) != null)
            h += resolveLength(n);

        if ((n = getPaddingRight()) != null)
            h += resolveLength(n);

        return h;
    }

    public final int getLeft()
    {
        return left;
    }

    public final int getTop()
    {
        return top;
    }

    /**
     * Content-box x, the stored left plus left padding; updateLayout uses it as the content
     * origin.
     */
    protected final int getLeftEdge()
    {
        int x = this.left;
        Dimension n;

        if ((n = getPaddingLeft()) != null)
            x += resolveLength(n);

        return x;
    }

    protected final int getTopEdge()
    {
        int y = top;
        Dimension n;

        if ((n = getPaddingTop()) != null)
            y += resolveLength(n);

        return y;
    }

    public final boolean isFocused()
    {
        return this.focused;
    }

    /**
     * The event carries the key or button code and the element's top-left corner; the result is
     * the script's verdict, true when no handler runs.
     */
    protected final boolean fireNamedEvent(int button, String evType)
    {
        return this.fireEvent(new DomEvent(evType, this, button, 0, this.left, this.top, 0, 0));
    }

    /**
     * Hook for subclasses to veto a key press after the script allowed it; the base accepts every
     * key.
     */
    protected boolean allowKeyPress(int keyCode)
    {
        return true;
    }

    /**
     * The onkeypress handler runs first; a false result stops here before the allowKeyPress hook
     * is asked.
     */
    protected final boolean handleKeyPress(int keyCode)
    {
        if (!fireNamedEvent(keyCode, "onkeypress"))
            return false;

        return allowKeyPress(keyCode);
    }

    protected final boolean fireLoad()
    {
        return fireEvent(new DomEvent("onload", this));
    }

    protected final boolean fireUnload()
    {
        return fireEvent(new DomEvent("onunload", this));
    }

    protected boolean allowClick(int button)
    {
        return true;
    }

    /**
     * The onclick handler runs first and may cancel; only then does allowClick decide, so
     * subclasses see clicks the script accepted.
     */
    protected boolean handleClick(int button)
    {
        if (!fireEvent(new DomEvent("onclick", this, button, this.left, this.top)))
            return false;

        return allowClick(button);
    }

    /**
     * The onfocus handler may cancel the change. Otherwise a focusable element becomes focused and
     * its layout is marked dirty, because focus changes the lookup order in resolveProperty and
     * the next paint must rebuild the snapshot.
     */
    public void focus()
    {
        if (!fireEvent(new DomEvent("onfocus", this, 0, 0, 0, 0)))
            return;

        if (this.focusable)
        {
            this.focused = true;
            if (layout != null)
                layout.dirty = true;
        }
    }

    /**
     * Mirror of focus: onblur may cancel, and only a focusable element clears its state and marks
     * the layout for rebuild.
     */
    public final void blur()
    {
        if (!fireEvent(new DomEvent("onblur", this, 0, 0, 0, 0)))
            return;

        if (this.focusable)
        {
            this.focused = false;
            if (layout != null)
                layout.dirty = true;
        }
    }

    /**
     * resolveProperty calls this with a property id and passes the answer to getValueIfVisible;
     * the base answers false.
     */
    protected boolean handlesKey(int keyCode)
    {
        return false;
    }

    /**
     * Cascade run lazily from resolveProperty. Inline and important values whose priority shares a
     * bit with the dirty mask are cleared, and the first such priority becomes the threshold; then
     * every sheet rule whose priority exceeds the threshold or shares a bit with the mask is
     * re-applied when it matches. Example: mask 2 and a stored priority 6 clear that value and set
     * threshold 6, so rules of priority 7 or more, or with bit 2, are copied.
     */
    protected void applyStyleRules()
    {
        if (layout != null)
            layout.dirty = true;

        if (inlineStyle == null)
        {
            inlineStyle = new CssStyle();
            inlineStyle.setObserver(this);
        }

        // -1 means nothing was cleared, so every rule with a non-negative priority is re-applied.
        // When the mask is 0x7FFF, the short maximum, nothing is cleared and the inline threshold
        // becomes 0x7FFF, which no short priority exceeds, so only rules sharing a bit with the
        // mask apply.
        short inlineThreshold = -1;

        short importantThreshold = -1;

        // Enforce dirty flags
        if (this.dirtyFlags < 0x7FFF)
        {
            // Clear class styles
            int iprop;
            short[] props = this.inlineStyle.priorities;
            // Scans the first 85 priority slots of the style, clearing those touched by the mask.
            for (iprop = 0; iprop < 85; iprop++)
            {
                if ((props[iprop] & this.dirtyFlags) > 0)
                {
                    // Writes null at priority 0 into the slot so a re-applied rule can fill it
                    // again.
                    this.inlineStyle.setValueWithPriority((short)0, iprop, null);
                    if (inlineThreshold < 0)
                        inlineThreshold = props[iprop];
                }
            }

            // Clear important styles
            if (this.importantStyle != null)
            {
                props = this.importantStyle.priorities;
                for (iprop = 0; iprop < 85; iprop++)
                {
                    if ((props[iprop] & this.dirtyFlags) > 0)
                    {
                        this.importantStyle.setValueWithPriority((short)0, iprop, null);
                        if (importantThreshold < 0)
                            importantThreshold = props[iprop];
                    }
                }
            }
        }
        else
            inlineThreshold = 0x7FFF;

        // Apply regular stylesheets matching dirty flags
        CssStyle[] sheets = Browser.getPageCanvas().getPage().getStyleSheets(false);
        int iclass;
        if (sheets != null)
        {
            for (iclass = 0; iclass < sheets.length; iclass++)
            {
                CssStyle sheet = sheets[iclass];

                // Apply all rules with priority higher than specified max or at least one rule allowed by the dirty mask
                SelectorRule rule = sheet.getOwner();

                short priority = rule.getPriority();

                // The rule's selector is tested only after the cheap priority check passes.
                if (priority > inlineThreshold || (priority & this.dirtyFlags) > 0)
                {
                    if (rule.matches(this))
                        inlineStyle.copyFrom(sheet, priority, false);
                }
            }
        }

        // Apply important stylesheets matching dirty flags
        sheets = Browser.getPageCanvas().getPage().getStyleSheets(true);
        if (sheets != null && sheets.length > 0)
        {
            // The important style is created only when important sheets exist, so for most
            // elements it stays null and focused lookups skip it.
            if (this.importantStyle == null)
                importantStyle = new CssStyle();

            for (iclass = 0; iclass < sheets.length; iclass++)
            {
                CssStyle sheet = sheets[iclass];

                // Apply all rules with priority higher than specified max or at least one rule allowed by the dirty mask
                SelectorRule rule = sheet.getOwner();

                short priority = rule.getPriority();

                if (priority > importantThreshold || (priority & this.dirtyFlags) > 0)
                {
                    if (rule.matches(this))
                        importantStyle.copyFrom(sheet, priority, false);
                }
            }
        }

        // Apply inheritable properties
        if (this.parent != null && ((StyledElement)this.parent).inlineStyle != null)
            inlineStyle.copyFrom(((StyledElement)this.parent).inlineStyle, (short)0x8000, true);

        // Inherited values were copied from the parent's inline style just above with priority
        // (short)0x8000, which is -32768; clearing the mask here makes later reads skip the
        // cascade until new bits are added.
        this.dirtyFlags = 0;
    }

    /**
     * Lookup order: the important style and then the default sheet (focused elements only), the
     * inline style, the element's own sheet, the parent (getChild only), and finally CssStyle.current. A stored "inherit" defers
     * to the parent's getItem; with no parent, the string itself is returned. Only a positive
     * dirty mask triggers a cascade first. Keyword tests here and below use ==, so a value matches
     * only when it is the same String instance as the literal, such as an interned one.
     */
    protected Object resolveProperty(int prop, boolean isInherit)
    {
        if (dirtyFlags > 0)
            applyStyleRules();

        Object val = null;

        //
        // Focused elements look in the important and default style sheets first.
        //

        if (this.focused)
        {
            if (this.importantStyle != null)
                val = this.importantStyle.getValue(prop);

            if (val == null)
                val = getDefaultStyleSheet().getValue(prop);
        }

        // handlesKey is asked with the property id, and its answer is the second argument to
        // getValueIfVisible.
        if (val == null)
            val = inlineStyle == null ? null : inlineStyle.getValueIfVisible(prop, handlesKey(prop));

        // The "inherit" check runs before the element's own sheet, so an inline "inherit" is never
        // replaced by a sheet value.
        if (val == "inherit" && parent != null)
            return parent.getItem(prop);

        if (val == null)
        {
            CssStyle sheet = getStyleSheet();
            val = sheet == null ? null : sheet.getValue(prop);
        }

        // getChild passes isInherit true, so an unset value is looked up on the parent, which
        // repeats this chain up the tree; getItem skips this and falls to CssStyle.current.
        if (val == null && isInherit && parent != null)
            return parent.getChild(prop);

        if (val == null)
            val = CssStyle.current.getValue(prop);

        return val;
    }

    /**
     * Non-inherited lookup, used for box sizes, padding, borders, background and position values.
     */
    public Object getItem(int prop)
    {
        return this.resolveProperty(prop, false);
    }

    /**
     * Inherited lookup, used by getFont, getTextAlign, transformText, isVisible and the text
     * colour in updateLayout.
     */
    public Object getChild(int prop)
    {
        return this.resolveProperty(prop, true);
    }

    /**
     * Replaces the inline style without marking the layout dirty; the element becomes the new
     * style's observer, and clearing the dirty bits keeps the next read from cascading over the
     * new values.
     */
    public void setStyle(CssStyle style)
    {
        this.inlineStyle = style;

        if (style != null)
            style.setObserver(this);

        this.dirtyFlags = 0;
    }

    protected abstract CssStyle getStyleSheet();

    /**
     * Consulted only while the element is focused, after the important style; the base returns
     * StyleDefaults.emptyStyle and subclasses may override it.
     */
    protected CssStyle getDefaultStyleSheet()
    {
        return StyleDefaults.emptyStyle;
    }

    public final CssStyle getInlineStyle()
    {
        return inlineStyle;
    }

    public final String getElementId()
    {
        return this.elementId;
    }

    /**
     * A null or empty id removes the element's registration; any other value registers it under
     * the new id, which needs a parent chain leading to a page.
     */
    public final void setElementId(String value)
    {
        this.elementId = value;

        if (value == null || value.length() == 0)
            this.unregisterNode();
        else
            this.registerNode();
    }

    /**
     * Cached in font until invalidateCache clears it, so a style change that invalidates the
     * element alters it. Defaults 0, 0 and 8 are Font.FACE_SYSTEM, STYLE_PLAIN and SIZE_SMALL. Only
     * the three MIDP sizes exist, so x-large and xx-large map to SIZE_LARGE, and x-small and xx-small
     * to SIZE_SMALL. "courier" and "monospace" select the monospace face. "bold", "bolder", "700",
     * "800" and "900" give bold; any other weight stays plain.
     */
    public final Font getFont()
    {
        if (font == null)
        {
            int fontStyle = 0;
            int fontFace = 0;
            int fontSize = 8;
            String ffName = (String)getChild(196609);
            if (ffName != null)
            {
                if (ffName == "courier" || ffName == "monospace")
                    fontFace = Font.FACE_MONOSPACE;
            }

            String fontStyleName = (String)getChild(196611);
            if (fontStyleName != null)
            {
                if (fontStyleName == "italic")
                    fontStyle |= Font.STYLE_ITALIC;
            }

            String fontSizeName = (String)getChild(196610);
            if (fontSizeName != null)
            {
                if (fontSizeName == "small")
                    fontSize = Font.SIZE_SMALL;
                else if (fontSizeName == "medium")
                    fontSize = Font.SIZE_MEDIUM;
                else if (fontSizeName == "large")
                    fontSize = Font.SIZE_LARGE;
                else if (fontSizeName == "x-large")
                    fontSize = Font.SIZE_LARGE;
                else if (fontSizeName == "xx-large")
                    fontSize = Font.SIZE_LARGE;
                else if (fontSizeName == "x-small")
                    fontSize = Font.SIZE_SMALL;
                else if (fontSizeName == "xx-small")
                    fontSize = Font.SIZE_SMALL;
            }

            String textDecoration = (String)getChild(65618);
            if (textDecoration != null)
            {
                if (textDecoration == "underline")
                    fontStyle |= Font.STYLE_UNDERLINED;
            }

            String fontWeight = (String)getChild(196613);
            if (fontWeight != null)
            {
                if (fontWeight == "bold"
                        || fontWeight == "700")
                    fontStyle |= Font.STYLE_BOLD;
                else if (fontWeight == "bolder"
                         || fontWeight == "800"
                         || fontWeight == "900")
                    fontStyle |= Font.STYLE_BOLD;
            }

            this.font = Font.getFont(fontFace, fontStyle, fontSize);
        }
        return this.font;
    }

    /**
     * Registers the id only when the parent chain reaches a root whose page is non-null. The root
     * is cast, so it must be a PageCanvas. Returns whether registration happened.
     */
    public boolean registerNode()
    {
        boolean nodeRegistered = false;
        Box root = null;

        if (this.parent != null)
            root = this.parent.getRoot();

        if (root != null)
        {
            Page page = ((PageCanvas)root).getPage();
            if (page != null)
            {
                page.registerElement(this.elementId, this);
                nodeRegistered = true;
            }
        }

        return nodeRegistered;
    }

    /**
     * Always returns false, whether or not an element was removed.
     */
    public boolean unregisterNode()
    {
        Box root = null;

        if (this.parent != null)
            root = this.parent.getRoot();

        if (root != null)
        {
            Page page = ((PageCanvas)root).getPage();
            if (page != null)
            {
                page.unregisterElement(this.elementId, this);
            }
        }
        return false;
    }

    /**
     * Any stored object is turned into text with toString; null when the attribute is absent.
     */
    public final String getName()
    {
        Object name;
        if ((name = attributes.get("name")) != null)
            return name.toString();

        return null;
    }

    /**
     * Null removes the entry, since Hashtable rejects null values.
     */
    private void setNameAttribute(String name)
    {
        if (name == null)
        {
            attributes.remove("name");
        }
        else
            attributes.put("name", name);
    }

    public String getTagName()
    {
        return this.tagName;
    }

    /**
     * Falls back to StyleDefaults.defaultBackground when no colour value resolves.
     */
    public final int getBackgroundColor()
    {
        CssColor n;
        if ((n = (CssColor)getItem(22)) != null)
            return n.getRgb();

        return StyleDefaults.defaultBackground.getRgb();
    }

    /**
     * Each border getter pairs a style property with a width property; a "none" style gives width
     * 0 in resolveBorderWidth.
     */
    public final int getBorderLeftWidth()
    {
        return resolveBorderWidth(31, 65568);
    }

    public final int getBorderRightWidth()
    {
        return resolveBorderWidth(34, 65571);
    }

    public final int getBorderTopWidth()
    {
        return resolveBorderWidth(37, 65574);
    }

    public final int getBorderBottomWidth()
    {
        return resolveBorderWidth(28, 65565);
    }

    /**
     * A "none" border style gives 0. A string width is a keyword: "thick" gives 3, "medium" 2 and
     * anything else 1, turned into a length through createLength(0, size). A CssStyle is created just
     * for that when there is no inline style. Any other value is used as a Dimension.
     */
    private int resolveBorderWidth(int styleProp, int widthProp)
    {
        if (getItem(styleProp) != "none")
        {
            Object val;
            Dimension n;
            if ((val = getItem(widthProp)) != null && val instanceof String)
            {
                int size = 1;
                String ssw = (String)val;

                if (ssw.equals("thick"))
                    size = 3;
                else if (ssw.equals("medium"))
                    size = 2;

                CssStyle st = inlineStyle == null ? new CssStyle() : inlineStyle;
                n = st.createLength(0, size);
            }
            else
            {
                n = (Dimension)val;
            }

            return resolveLength(n);
        }
        return 0;
    }

    /**
     * Inherited; updateLayout copies it into layout.textAlign, which paintText reads.
     */
    public final String getTextAlign()
    {
        return (String)getChild(131090);
    }

    public String getPositionType()
    {
        return (String)getItem(65607);
    }

    public final Dimension getPaddingBottom()
    {
        return (Dimension)getItem(65599);
    }

    public final Dimension getPaddingLeft()
    {
        return (Dimension)getItem(65600);
    }

    public final Dimension getPaddingRight()
    {
        return (Dimension)getItem(65601);
    }

    public final Dimension getPaddingTop()
    {
        return (Dimension)getItem(65602);
    }

    /**
     * The stored value must be a non-null Integer, since it is cast and unboxed directly.
     */
    public final int getLayer()
    {
        return ((Integer)getItem(65610)).intValue();
    }

    /**
     * Reads layout.textAlign, so updateLayout must have run first. The text is transformed, then
     * anchored at its top: right at x + width, centred at x + width / 2, otherwise left at x.
     * Example: x 10 and width 100 centre it on 60.
     */
    public final void paintText(Graphics graphics, String text, int x, int y, int width)
    {
        if (graphics == null)
            return;

        if (text == null)
            return;

        String output = transformText(text);

        // Alignment and direction

        String align;
        if ((align = layout.textAlign) == "right")
            graphics.drawString(output, x + width, y, Graphics.TOP | Graphics.RIGHT);
        else if (align == "center")
            graphics.drawString(output, x + (width / 2), y, Graphics.TOP | Graphics.HCENTER);
        else
            graphics.drawString(output, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Reads the inherited value through getChild; "capitalize", null and any other value return
     * the text unchanged, and only upper and lower case change it.
     */
    public final String transformText(String text)
    {
        // Text transform
        String textTransform;
        if ((textTransform = (String)getChild(196627)) == "capitalize")
        {
            // TODO: Not implemented
            return text;
        }
        else if (textTransform == "uppercase")
        {
            return text.toUpperCase();
        }
        else if (textTransform == "lowercase")
        {
            return text.toLowerCase();
        }
        return text;
    }

    public final void debugPrint()
    {
        StringBuffer s = new StringBuffer();
        s.append("(");
        s.append(this.toString());
        s.append(") --> x = ");
        s.append(left);
        s.append(", y = ");
        s.append(top);
        System.out.println(s.toString());
    }

    /**
     * Flag bits select the steps: 0x20 skips the viewport test, 1 applies a clip for absolute
     * elements, 2 paints the background, 4 the content (receiving the same flags) and 8 the
     * borders. The passes run in that order, so borders land on top of content.
     */
    public final void paint(Graphics graphics, int flags)
    {
        Rect oldClip = null;

        // The layout is rebuilt before anything else, because the viewport test and every pass
        // read it. While the document's layoutRebuilt flag is set, it is rebuilt on every paint.
        if (layout == null || layout.dirty || ((PageCanvas)getDocument()).layoutRebuilt)
            updateLayout();

        // Elements outside the document's clip rectangle return before drawing anything unless bit
        // 0x20 is set.
        if ((flags & 0x20) == 0 && !isInViewport())
            return;

        if ((flags & 1) == 1)
        {
            // Handle fixed/rect position
            Object val;
            // The clip applies only to an absolute element whose value is "rect"; inlineStyle must
            // exist then, since the clip edges are read from it.
            if ("absolute" == getPositionType() && (val = getChild(65604)) == "rect")
            {
                // Margin rectangle for clipping
                Rect rect = new Rect(
                    this.layout.boxX - 1,
                    this.layout.boxY - 1,
                    this.layout.boxX + this.layout.boxWidth + 1,
                    this.layout.boxY + this.layout.boxHeight + 1
                );

                Dimension left = inlineStyle.getClipLeft();
                Dimension top = inlineStyle.getClipTop();
                Dimension right = inlineStyle.getClipRight();
                Dimension bottom = inlineStyle.getClipBottom();

                // Starts from the margin rectangle grown by one pixel; left and top offsets move
                // edges inward from it, while right and bottom are measured from its left and top.
                // Example: rect.left 9 and a right length of 20 give clipped.right 29.
                Rect clipped = new Rect(rect.left, rect.top, rect.right, rect.bottom);

                if (null != left)
                    clipped.left += left.resolveAgainstBox(rect);

                if (null != top)
                    clipped.top += top.resolveAgainstBox(rect);

                if (null != right)
                    clipped.right = rect.left + right.resolveAgainstBox(rect);

                if (null != bottom)
                    clipped.bottom = rect.top + bottom.resolveAgainstBox(rect);

                // Get old clip rect and clip to new area
                oldClip = Utils.getClip(graphics);
                // The clip saved just above is restored after all passes, so the narrowed area
                // never leaks to later elements.
                Utils.setClip(graphics, clipped);
            }
        }

        if ((flags & 2) == 2)
            paintBackground(graphics);

        if ((flags & 4) == 4)
            paintContent(graphics, flags);

        if ((flags & 8) == 8)
            paintBox(graphics);

        // Restore old clip if any
        if (null != oldClip)
            Utils.setClip(graphics, oldClip);
    }

    /**
     * Fills the layout box unless the colour equals the transparent value, then draws any
     * background image over the fill.
     */
    protected void paintBackground(Graphics graphics)
    {
        if (layout.backgroundColor != CssColor.TRANSPARENT.getRgb())
        {
            graphics.setColor(layout.backgroundColor);
            graphics.fillRect(layout.boxX, layout.boxY, layout.boxWidth, layout.boxHeight);
        }

        if (layout.backgroundImage != null)
            paintBackgroundImage(graphics);
    }

    /**
     * Tiles the loaded background image over the element's outer box, offset by the position
     * values and limited by the repeat mode, with drawing clipped to the box and the previous clip
     * restored afterwards.
     */
    protected final void paintBackgroundImage(Graphics graphics)
    {
        CachedImage img = layout.backgroundImage;

        if (null == img)
            return;

        // Nothing is drawn until the image has loaded. Meanwhile one ViewRefreshCallback for this
        // element is a listener on the image.
        if (!img.hasImage())
        {
            if (null == this.imageListener)
                this.imageListener = attachPainter(img, 0);

            return;
        }
        else if (this.imageListener != null)
            this.imageListener = null;

        // The tile area starts as the outer box; for "fixed" its top is clamped to the element's
        // top and its bottom to the page content height for the body, or to the element's bottom
        // otherwise.
        Rect box = getBoundingBox();
        String repeat = (String)getItem(26);

        // Alter for fixed position
        if ("fixed" == (String)getItem(21))
        {
            int maxY = 0;
            if (this instanceof BodyElement)
                maxY = this.getDocument().getContentHeight();
            else
                maxY = top + getOuterHeight();

            if (box.top < this.top)
                box.top = this.top;

            if (box.bottom > maxY)
                box.bottom = maxY;
        }

        // Sides
        Dimension offsetX, offsetY;

        int offX = 0, offY = 0;
        // Both offsets are resolved against the box; a missing one leaves 0.
        if ((offsetX = (Dimension)getItem(24)) != null)
            offX = offsetX.resolveAgainstBox(box);

        if ((offsetY = (Dimension)getItem(25)) != null)
            offY = offsetY.resolveAgainstBox(box);

        int repeatW = 0, repeatH = 0;

        // Calculate repeat size if needed, skip if not
        if (offsetX != null || offsetY != null)
        {
            Rect brc = new Rect(0, 0, img.getWidth(), img.getHeight());

            // Offsets whose unit is 10 or more are also resolved against the image's own width or
            // height, and that amount is subtracted from the offset below.
            if (offsetX != null && offsetX.unit >= 10)
                repeatW = offsetX.resolveAgainstBox(brc);

            if (offsetY != null && offsetY.unit >= 10)
                repeatH = offsetY.resolveAgainstBox(brc);
        }

        // Subtract repeat size
        offX -= repeatW;
        offY -= repeatH;

        // Temporary rect for content box
        int bgLeft = this.getLeft();
        int bgTop = this.getTop();
        int bgRight = bgLeft + this.getOuterWidth();
        int bgBottom = bgTop + this.getOuterHeight();
        // Drawing is clipped to the outer box; for the body the clip reaches the whole content
        // height and layout width instead.
        Rect tmpRect = new Rect(bgLeft, bgTop, bgRight, bgBottom);

        if (this instanceof BodyElement)
        {
            tmpRect.bottom = this.getDocument().getContentHeight();
            tmpRect.right = this.getDocument().getLayoutWidth();
        }

        final Image bg = img.getImage();

        // Content box coordinates
        final int contentX = box.left;
        final int contentY = box.top;

        final int repeatOffsetX = offX + contentX;
        final int repeatOffsetY = offY + contentY;

        Rect bgClip = Utils.getClip(graphics);

        // Clip to box
        graphics.clipRect(tmpRect.left, tmpRect.top, tmpRect.getWidth(), tmpRect.getHeight());

        final int bgWidth = bg.getWidth();
        final int bgHeight = bg.getHeight();

        // Offsets wrapped into the first tile before the box edge
        int wrapX = offX < 0 ? offX % bgWidth : offX % bgWidth - bgWidth;
        // Wraps each offset into the tile just before the box edge. Example: offset 5 with a
        // 16-pixel tile gives 5 % 16 - 16 = -11, so tiling starts 11 pixels before the edge and a
        // tile lands at +5; offset -5 stays -5.
        int wrapY = offY < 0 ? offY % bgHeight : offY % bgHeight - bgHeight;

        // Without repeat, start is the offset position and end is one past it, so each loop runs
        // once and a single image is drawn.
        int startX = repeatOffsetX;
        int startY = repeatOffsetY;
        int endX = repeatOffsetX + 1;
        int endY = repeatOffsetY + 1;

        // OK, first of all we need to check repeat mode
        if (repeat == "repeat" || repeat == "repeat-x")
        {
            // "repeat-x" widens only the horizontal range, "repeat-y" only the vertical one, and
            // "repeat" both.
            startX = box.left + wrapX;
            endX = box.right;
        }

        if (repeat == "repeat" || repeat == "repeat-y")
        {
            startY = box.top + wrapY;
            endY = box.bottom;
        }

        // Rows step by the image height and columns by its width until the box's bottom or right
        // edge.
        for (int iy = startY; iy < endY; iy += bgHeight)
            for (int ix = startX; ix < endX; ix += bgWidth)
                graphics.drawImage(bg, ix, iy, Graphics.TOP | Graphics.LEFT);

        // Restore clip to bounds
        Utils.setClip(graphics, bgClip);
    }

    protected abstract void paintContent(Graphics graphics, int flags);

    /**
     * Borders trace the layout box snapshot taken in updateLayout.
     */
    public void paintBox(Graphics graphics)
    {
        paintBorders(graphics, this.layout.boxX, this.layout.boxY, this.layout.boxX + this.layout.boxWidth, this.layout.boxY + this.layout.boxHeight);
    }

    /**
     * Lines go one pixel outside the left and top of the rectangle and on its right and bottom
     * coordinates. A side is drawn only when its width is non-zero and its colour differs from the
     * transparent value; each side is a single line, so the width only gates drawing. The stroke
     * is set back to solid at the end only when some side was dotted.
     */
    public void paintBorders(Graphics graphics, int x, int y, int x2, int y2)
    {
        boolean clip = false;
        int leftX = x - 1, topY = y - 1, rightX = x2;

        // Temp variables
        boolean isDotted;

        int rightY = y2;

        if (layout.borderLeftWidth != 0 && layout.borderLeftColor != CssColor.TRANSPARENT.getRgb())
        {
            isDotted = layout.borderLeftStyle == "dotted";
            graphics.setColor(layout.borderLeftColor);
            graphics.setStrokeStyle(isDotted ? Graphics.DOTTED : Graphics.SOLID);
            graphics.drawLine(leftX, topY, leftX, rightY);
            clip = isDotted;
        }

        if (layout.borderBottomWidth != 0 && layout.borderBottomColor != CssColor.TRANSPARENT.getRgb())
        {
            isDotted = layout.borderBottomStyle == "dotted";
            graphics.setColor(layout.borderBottomColor);
            graphics.setStrokeStyle(isDotted ? Graphics.DOTTED : Graphics.SOLID);
            graphics.drawLine(rightX, rightY, leftX, rightY);
            clip = clip || isDotted;
        }

        if (layout.borderTopWidth != 0 && layout.borderTopColor != CssColor.TRANSPARENT.getRgb())
        {
            isDotted = layout.borderTopStyle == "dotted";
            graphics.setColor(layout.borderTopColor);
            graphics.setStrokeStyle(isDotted ? Graphics.DOTTED : Graphics.SOLID);
            graphics.drawLine(rightX, topY, leftX, topY);
            clip = clip || isDotted;
        }

        if (layout.borderRightWidth != 0 && layout.borderRightColor != CssColor.TRANSPARENT.getRgb())
        {
            isDotted = layout.borderRightStyle == "dotted";
            graphics.setColor(layout.borderRightColor);
            graphics.setStrokeStyle(isDotted ? Graphics.DOTTED : Graphics.SOLID);
            graphics.drawLine(rightX, topY, rightX, rightY);
            clip = clip || isDotted;
        }

        if (clip)
            graphics.setStrokeStyle(Graphics.SOLID);
    }

    /**
     * Outer box from the stored corner and the outer size; padding is inside it, borders are not.
     */
    protected Rect getBoundingBox()
    {
        return new Rect(this.left, this.top, this.left + getOuterWidth(), this.top + getOuterHeight());
    }

    /**
     * The font is set only when applyFontTo has stored one in the snapshot; updateLayout doesn't
     * set it.
     */
    protected void applyTextStyle(Graphics graphics)
    {
        graphics.setColor(this.layout.textColor);
        if (this.layout.font != null)
            graphics.setFont(this.layout.font);
    }

    /**
     * The parent's root, or the global page canvas for an element with no parent.
     */
    public Box getDocument()
    {
        if (this.parent != null)
            return this.parent.getRoot();
        else
            return Browser.getPageCanvas();
    }

    /**
     * Asks the whole document to invalidate; a null document is ignored.
     */
    protected final void invalidateDocument()
    {
        Box doc = this.getDocument();
        if (doc != null)
            doc.invalidateAll();
    }

    public void onAttach()
    {
    }

    /**
     * Tests only this element and appends it when the predicate accepts it.
     */
    public void collectMatching(Vector results, Filter predicate)
    {
        if (predicate.accept(this))
            results.addElement(this);
    }

    /**
     * Moves the corner without the positioning step that placeAt runs.
     */
    public final void setLocation(int x, int y)
    {
        this.left = x;
        this.top = y;
    }

    /**
     * For "fixed" and "absolute" elements, layoutPositioned then replaces the given coordinates
     * with any set position values; other position types keep x and y.
     */
    public void placeAt(int x, int y)
    {
        this.left = x;
        this.top = y;

        // Handle positioning cases
        String pos;
        if ((pos = getPositionType()) != "relative")
        {
            if (pos == "fixed" || pos == "absolute")
                this.layoutPositioned();
        }
    }

    /**
     * Left wins over right and top over bottom. Example: left 10, top 20 and a left length of 5
     * with no top or bottom give moveTo(15, 20); since moveTo runs placeAt, a fixed or absolute
     * element is repositioned again afterwards.
     */
    public final void applyRelativeOffset()
    {
        int x = this.left;
        int y = this.top;

        Dimension left = (Dimension)getItem(65605);
        Dimension right = (Dimension)getItem(65608);

        if (left != null)
            x += resolveLength(left);
        else if (right != null)
            x -= resolveLength(right);

        Dimension top = (Dimension)getItem(65609);
        Dimension bottom = (Dimension)getItem(65603);

        if (top != null)
            y += resolveLength(top);
        else if (bottom != null)
            y -= resolveLength(bottom);

        moveTo(x, y);
    }

    /**
     * Positions come from the root's canvas rectangle; nothing changes without a root. The right
     * and bottom forms are applied first, so 65605 overrides 65608 and 65609 overrides 65603 when
     * both are set. Example: container.right 240, a length of 10 and getOuterWidth() 50 give left
     * 180.
     */
    public final void layoutPositioned()
    {
        // Without a root there is no container rectangle, so the position is left as it is.
        StyleContext root = this.getStyleContext().getRoot();
        if (root == null)
            return;

        Rect container = root.getBounds();
        Dimension n;
        if ((n = (Dimension)getItem(65608)) != null)
            this.left = container.right - resolveLength(n) - getOuterWidth();

        if ((n = (Dimension)getItem(65605)) != null)
            this.left = resolveLength(n);

        if ((n = (Dimension)getItem(65603)) != null)
            this.top = container.bottom - resolveLength(n) - getOuterHeight();

        if ((n = (Dimension)getItem(65609)) != null)
            this.top = resolveLength(n);
    }

    public void computeLayout(Graphics graphics, LineBuilder builder, boolean isActive)
    {
    }

    /**
     * Builds a new snapshot and assigns it to layout only at the end, so the old object and its
     * dirty mark are discarded in one step.
     */
    public void updateLayout()
    {
        ElementStyle style = new ElementStyle();
        Rect tmp;

        tmp = getBoundingBox();
        style.boxX = tmp.left;
        style.boxY = tmp.top;
        style.boxWidth = tmp.getWidth();
        style.boxHeight = tmp.getHeight();
        style.left = getLeftEdge();
        style.top = getTopEdge();
        style.width = computeWidth();
        style.height = computeHeight();
        style.contentRect = new Rect(style.left, style.top, style.left + style.width, style.top + style.height);

        Object val;
        // Handle border styles
        style.borderBottomStyle = (String)getItem(28);
        // Width and colour are resolved only for visible border styles; for "hidden" or "none"
        // they keep the new snapshot's defaults. The colour value must be present, since it is
        // dereferenced directly.
        if (style.borderBottomStyle != "hidden" && style.borderBottomStyle != "none")
        {
            style.borderBottomWidth = (short)getBorderBottomWidth();
            style.borderBottomColor = ((CssColor)getItem(27)).getRgb();
        }

        style.borderTopStyle = (String)getItem(37);
        if (style.borderTopStyle != "hidden" && style.borderTopStyle != "none")
        {
            style.borderTopWidth = (short)getBorderTopWidth();
            style.borderTopColor = ((CssColor)getItem(36)).getRgb();
        }

        style.borderRightStyle = (String)getItem(34);
        if (style.borderRightStyle != "hidden" && style.borderRightStyle != "none")
        {
            style.borderRightWidth = (short)getBorderRightWidth();
            style.borderRightColor = ((CssColor)getItem(33)).getRgb();
        }

        style.borderLeftStyle = (String)getItem(31);
        if (style.borderLeftStyle != "hidden" && style.borderLeftStyle != "none")
        {
            style.borderLeftWidth = (short)getBorderLeftWidth();
            style.borderLeftColor = ((CssColor)getItem(30)).getRgb();
        }

        // Text style(s)
        CssColor n;
        // Text colour falls back to StyleDefaults.defaultTextColor. A background image is fetched
        // through CachedImage only when the value is non-null and not "none".
        style.textColor = (n = (CssColor)getChild(131087)) != null ? n.getRgb() : StyleDefaults.defaultTextColor.getRgb();
        style.backgroundColor = getBackgroundColor();
        style.textAlign = this.getTextAlign();

        // Background image
        if ((val = getItem(23)) != null && val != "none")
            style.backgroundImage = CachedImage.get((String)val, 0, 0);
        else
            style.backgroundImage = null;

        layout = style;
    }

    /**
     * Created on first use and kept until invalidateCache drops it.
     */
    public final BoxLayout getCachedState()
    {
        if (cachedState == null)
            cachedState = createCachedState();

        return cachedState;
    }

    /**
     * Subclasses can override this to supply their own BoxLayout.
     */
    protected BoxLayout createCachedState()
    {
        return new BoxLayout(this);
    }

    /**
     * A null style is ignored; otherwise the font from getFont, cached or rebuilt, is stored for
     * applyTextStyle.
     */
    public final void applyFontTo(ElementStyle style)
    {
        if (style != null)
            style.font = this.getFont();
    }

    /**
     * The inherited visibility decides first; only when it is neither "visible" nor
     * "hidden"/"collapse" does display matter, and "none" is its only hiding value. Anything else,
     * null included, counts as visible.
     */
    public boolean isVisible()
    {
        String visibility;
        if ((visibility = (String)getChild(196628)) == "visible")
            return true;
        else if (visibility == "hidden" || visibility == "collapse")
            return false;

        String display;
        if ((display = (String)getItem(65576)) == "block" || display == "inline")
            return true;
        else if (display == "none")
            return false;

        return true;
    }

    /**
     * False before the first layout; otherwise the content rectangle is tested against the
     * document's clip rectangle.
     */
    public boolean isInViewport()
    {
        if (this.layout == null)
            return false;

        return Utils.intersects(this.layout.contentRect, getDocument().getClipRect());
    }

    /**
     * An explicit "inline" or "block" display decides; any other value falls back to the
     * blockLevel field.
     */
    public boolean isBlockLevel()
    {
        String display;
        if ((display = (String)getItem(65576)) == "inline")
            return false;
        else if (display == "block")
            return true;
        return this.blockLevel;
    }

    public final StyleContext getStyleContext()
    {
        // Use the parent if there is one, fall back on the document
        if (parent != null)
            return this.parent;
        else
            return getDocument();
    }

    /**
     * Lengths resolve against the parent, or the document when there is no parent.
     */
    public final int resolveLength(Dimension n)
    {
        return n.resolveAgainstNode(getStyleContext());
    }


    //
    // Browser script interface
    //

    public final void setHandlerName(String name, String value)
    {
        // The map is created on first use; a later call for the same event replaces the earlier
        // handler name.
        if (this.eventHandlers == null)
            this.eventHandlers = new Hashtable();

        eventHandlers.put(name, value);
    }

    public final void setEventHandler(String name, JsValue value)
    {
        String handlerName = null;
        ScriptContext scriptContext = this.getScriptContext();

        if (value == null)
            scriptContext.throwError("TypeError", "event property expected");

        if (value.getType() == 16)
        {
            handlerName = value.toPrimitive().getString();
        }
        else if (value.getType() == 32)
        {
            JsValue idval;
            Invocation func = value.getFunction();
            if ((idval = func.getInstance().getProperty("@@casfuncid@@")) != null && idval.getType() == 16)
            {
                handlerName = idval.toPrimitive().getString();
            }
            else
            {
                // Add ID property
                handlerName = "cf_" + Integer.toHexString(func.hashCode());
                func.getInstance().invoke("@@casfuncid@@").assign(new JsValue(scriptContext, handlerName));
                scriptContext.defineGlobal(handlerName, value);
            }
        }
        else scriptContext.throwError("TypeError", "event property must be a function or the name of a function");

        setHandlerName(name, handlerName);
    }

    /**
     * Returns true, meaning proceed, when there is no handler map, no handler for this event type
     * or no script context. The wrapped event is the only argument; a result of type 2 counts as
     * true and anything else is converted to boolean, so a handler returning false cancels.
     */
    protected boolean fireEvent(DomEvent evt)
    {
        if (eventHandlers == null)
            return true;

        ScriptContext scriptContext = this.getScriptContext();
        String evName = evt.getType();

        String handler = null;
        if ((handler = (String)eventHandlers.get(evName)) != null && scriptContext != null)
        {
            Vector args = new Vector();
            args.addElement(scriptContext.wrap(evt));

            JsValue ret = scriptContext.callFunction(handler, args);

            if (ret.getType() == 2)
                return true;

            return ret.toBoolean().getBoolean();
        }

        return true;
    }

    protected final ScriptContext getScriptContext()
    {
        // Use the tree's parent if possible
        Box doc;
        if ((doc = this.getDocument()) != null)
            return doc.getScriptEngine();

        PageCanvas browser;
        // Reached only when getDocument returns null.
        if ((browser = Browser.getPageCanvas()) == null)
            return null;

        return browser.getScriptEngine();
    }


    //
    // Browser interface
    //

    public JsValue getNextSiblingValue(ScriptContext ctx, StyledElement el)
    {
        // Returns the null value for any child; getScriptProperty asks the parent for siblings
        // through this method and the next.
        return ctx.nullValue;
    }

    public JsValue getPreviousSiblingValue(ScriptContext ctx, StyledElement el)
    {
        return ctx.nullValue;
    }

    /**
     * Returns null for names it doesn't handle, which callers such as getAttribute map to the null
     * value. Reading "style" creates the inline style when missing. Event properties return the
     * stored handler's function name as a string, or undefined. setAttribute, getAttribute and
     * cloneNode come back as method objects bound to this element and the name.
     */
    public JsValue getScriptProperty(String name)
    {
        ScriptContext sc;
        if ((sc = this.getScriptContext()) == null)
            return null;

        // These three come from the attribute map; an absent one yields Java null rather than the
        // script null value.
        if (name.equals("dir") || name.equals("lang") || name.equals("title"))
        {
            Object res;
            if ((res = this.attributes.get(name)) == null)
                return null;

            return new JsValue(sc, res.toString());
        }

        if (name.equals("id"))
            return new JsValue(sc, this.elementId);

        if (name.equals("name"))
            return new JsValue(sc, this.getName());

        if (name.equals("tagName"))
            return new JsValue(sc, this.getTagName());

        if (name.equals("parentNode"))
        {
            if (this.parent != null && this.parent instanceof StyledElement)
                return sc.wrap((StyledElement)this.parent);

            return sc.nullValue;
        }

        if (name.equals("nodeName"))
            return new JsValue(sc, this.tagName);

        // Every element reports node type 1.
        if (name.equals("nodeType"))
            return new JsValue(sc, 1L);

        if (name.equals("nodeValue"))
            return sc.nullValue;

        // Siblings and children
        if (name.equals("childNodes"))
            return sc.getGlobal("Array").newInstance(new Vector());

        // False here, matching the empty childNodes array just above.
        if (name.equals("hasChildNodes"))
            return sc.falseValue;

        if (name.equals("nextSibling") || name.equals("previousSibling"))
        {
            if (this.parent != null && this.parent instanceof StyledElement)
            {
                StyledElement element = (StyledElement)this.parent;
                if (name.equals("nextSibling"))
                    return element.getNextSiblingValue(sc, this);
                else
                    return element.getPreviousSiblingValue(sc, this);
            }

            return sc.nullValue;
        }

        if (name.equals("ownerDocument"))
            return sc.getGlobal("document");

        if (name.equals("style"))
        {
            if (this.inlineStyle == null)
            {
                this.inlineStyle = new CssStyle();
                this.inlineStyle.setObserver(this);
            }

            return sc.wrap(this.inlineStyle);
        }

        if (name.equals("className"))
        {
            if (this.className == null)
                return sc.undefinedValue;

            return new JsValue(sc, this.className);
        }

        if (name.equals("onclick") || name.equals("onblur") || name.equals("onchange") || name.equals("onerror") || name.equals("onfocus") || name.equals("onkeydown") || name.equals("onkeypress") || name.equals("onkeyup") || name.equals("onmousedown") || name.equals("onmousemove") || name.equals("onmouseup") || name.equals("onreset") || name.equals("onsubmit"))
        {
            if (this.eventHandlers == null)
                return sc.undefinedValue;

            String handler;
            if ((handler = (String)eventHandlers.get(name)) == null)
                return sc.undefinedValue;

            return new JsValue(sc, handler);
        }

        if (name.equals("setAttribute") || name.equals("getAttribute") || name.equals("cloneNode"))
            return new JsValue(sc, new MethodCallFunction(sc, this, name));

        return null;
    }

    /**
     * Nothing happens without a script context; unrecognised names are ignored. id and className
     * changes add dirty bits 4 and 2, so the next property read re-runs the cascade for rules
     * sharing those bits.
     */
    public void setScriptProperty(String name, JsValue value)
    {
        ScriptContext sc;
        if ((sc = this.getScriptContext()) == null)
            return;

        if (name.equals("dir") || name.equals("lang") || name.equals("title"))
            attributes.put(name, value.toString());
        else if (name.equals("id"))
        {
            this.setElementId(value.toPrimitive().getString());
            this.addDirtyFlags((short)4);
        }

        else if (name.equals("className"))
        {
            this.className = value.toPrimitive().getString();
            this.addDirtyFlags((short)2);
        }
        else if (name.equals("name"))
            this.setNameAttribute(value.toPrimitive().getString());
        else if (name.equals("onclick")
                 || name.equals("onblur")
                 || name.equals("onchange")
                 || name.equals("onerror")
                 || name.equals("onfocus")
                 || name.equals("onkeydown")
                 || name.equals("onkeypress")
                 || name.equals("onkeyup")
                 || name.equals("onload")
                 || name.equals("onmousedown")
                 || name.equals("onmousemove")
                 || name.equals("onmouseup")
                 || name.equals("onreset")
                 || name.equals("onsubmit")
                 || name.equals("onunload"))
            this.setEventHandler(name, value);
    }

    /**
     * setAttribute needs exactly two arguments and goes through setScriptProperty; getAttribute
     * needs one and goes through getScriptProperty, turning an unhandled name into the null value.
     * Example: getAttribute("id") returns the id as a script value.
     */
    public JsValue callScriptMethod(String name, Vector args)
    {
        ScriptContext sc;
        if ((sc = this.getScriptContext()) == null)
            return null;

        if (name == null || name.length() == 0)
            sc.throwError("Error", "Invalid arguments.");

        if (name.equals("setAttribute"))
        {
            if (args == null || args.size() != 2)
                sc.throwError("Error", "Invalid arguments.");

            this.setScriptProperty(((JsValue)args.elementAt(0)).toPrimitive().getString(), (JsValue)args.elementAt(1));
            return sc.undefinedValue;
        }

        if (name.equals("getAttribute"))
        {
            if (args == null || args.size() != 1)
                sc.throwError("Error", "Invalid arguments.");

            JsValue attr;
            if ((attr = this.getScriptProperty(((JsValue)args.elementAt(0)).toPrimitive().getString())) == null)
                attr = sc.nullValue;

            return attr;
        }

        if (name.equals("cloneNode"))
        {
            if (args == null || args.size() != 1)
                sc.throwError("Error", "Invalid arguments.");

            ((JsValue)args.elementAt(0)).toBoolean().getBoolean();
            sc.throwError("Error", "Object expected.");
        }

        sc.throwError("Error", "Invalid arguments.");
        return sc.nullValue;
    }

    public void initialize(ScriptContext ctx, Vector args)
    {
    }

    public final String getClassName()
    {
        return this.className;
    }

    public final void setClassName(String name)
    {
        this.className = name;
    }

    /**
     * The parent is cast to StyledElement to read its frame, so it must be a StyledElement or
     * null. Flag 8 queues a cascade for the next property read.
     */
    protected final void setParent(StyleContext parent)
    {
        this.parent = parent;
        if (parent != null && ((StyledElement)parent).frame != null)
            setFrame(((StyledElement)parent).frame);

        this.addDirtyFlags((short)8);
    }

    protected void setFrame(Form frame)
    {
        this.frame = frame;
    }

    /**
     * Entry point used by applyRelativeOffset; the base delegates to placeAt, so positioned
     * elements are repositioned.
     */
    public void moveTo(int x, int y)
    {
        this.placeAt(x, y);
    }

    /**
     * Shifts the corner without re-running positioning.
     */
    public void translate(int x, int y)
    {
        this.left += x;
        this.top += y;
    }

    /**
     * Invalidates cached intermediate data.
     */
    public void invalidate()
    {
        this.invalidateCache();
        this.markDirty();
    }

    /**
     * Drops the cached BoxLayout and font so both are rebuilt on next use, and marks the layout
     * for rebuild on the next paint.
     */
    public final void invalidateCache()
    {
        if (cachedState != null)
        {
            cachedState = null;
        }
        font = null;

        this.markDirty();
    }

    public final void markDirty()
    {
        if (layout != null)
            layout.dirty = true;
    }

    /**
     * Any property change invalidates every cache, whatever the property.
     */
    public void onPropertyChanged(int prop, Object val)
    {
        this.invalidate();
    }

    /**
     * With an inline style, the value is written at priority -32768, the same priority
     * applyStyleRules uses for inherited values, unless a value already overrides it; without one,
     * the element is only invalidated.
     */
    public final void propagateChange(short flags, int prop, Object val)
    {
        if (inlineStyle != null)
            inlineStyle.setValueIfNotOverridden((short)-32768, prop, val);
        else
            this.onPropertyChanged(prop, val);
    }

    /**
     * 0 clears every pending bit; any other value is OR-ed in. Example: adding 2 and then 4 leaves
     * 6, and the next property read runs the cascade.
     */
    public void addDirtyFlags(short flags)
    {
        if (flags == 0)
            this.dirtyFlags = flags;
        else
            this.dirtyFlags |= flags;
    }
}
