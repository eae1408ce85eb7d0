package unnamed;

/**
 * Shared default styles. Property ids passed to CssStyle are the numeric keys CssStyle understands.
 */
public final class StyleDefaults {
    /**
     * These static field initializers run in textual order before the static block, so every alias
     * the block reads is already assigned. Several aliases hold the same constant:
     * defaultTextColor, borderColor, arrowColor and captionColor are all CssColor.BLACK.
     */
    public static final CssColor defaultTextColor = CssColor.BLACK;
    private static CssColor borderColor = CssColor.BLACK;
    private static CssColor spareBackground = CssColor.BLACK_BACKGROUND;
    private static CssColor spareColor = CssColor.WHITE;
    public static final CssColor arrowColor = CssColor.BLACK;
    public static final CssColor arrowShadowColor = CssColor.GRAY;
    private static CssColor captionBackground = CssColor.HIGHLIGHT;
    private static CssColor captionColor = CssColor.BLACK;
    public static final CssColor defaultBackground = CssColor.TRANSPARENT;
    private static CssColor linkColor = CssColor.BLUE;
    private static CssColor linkBackground = CssColor.TRANSPARENT;

    /**
     * Each blank final below must be assigned exactly once in the static block, or the class will
     * not compile. The private non-final fields get no such check.
     */
    public static final Dimension autoMargin;
    public static final CssStyle emptyStyle;
    public static final CssStyle blockStyle;
    public static final CssStyle containerStyle;
    public static final CssStyle paragraphStyle;
    public static final CssStyle blockquoteStyle;
    private static CssStyle bevelStyle;
    public static final CssStyle buttonStyle;
    public static final CssStyle focusedControlStyle;
    public static final CssStyle textInputStyle;
    public static final CssStyle heading1Style;
    public static final CssStyle heading2Style;
    public static final CssStyle heading3Style;
    public static final CssStyle heading4Style;
    public static final CssStyle heading5Style;
    public static final CssStyle heading6Style;
    public static final CssStyle captionStyle;
    public static final CssStyle linkStyle;
    public static final CssStyle focusedLinkStyle;
    public static final CssStyle bulletListStyle;
    public static final CssStyle numberedListStyle;
    public static final CssStyle tableStyle;
    public static final CssStyle tableCellStyle;
    public static final CssStyle tableHeaderStyle;
    public static final CssStyle selectStyle;
    public static final CssStyle selectAreaStyle;
    private static CssStyle borderedStyle;
    public static final CssStyle preStyle;
    public static final CssStyle boldStyle;
    public static final CssStyle italicStyle;
    public static final CssStyle monospaceStyle;
    public static final CssStyle underlineStyle;
    public static final CssStyle largeTextStyle;
    public static final CssStyle smallTextStyle;
    public static final CssStyle dottedBorderStyle;

    static {
        // Root defaults, installed as the current style
        CssStyle rootDefaults = new CssStyle();
        // Every value here goes into the style that is installed as CssStyle.current below.
        rootDefaults.setValue(21, "scroll");
        rootDefaults.setValue(22, CssColor.TRANSPARENT);
        rootDefaults.setLength(24, 0, 0);
        rootDefaults.setLength(25, 0, 0);
        rootDefaults.setValue(26, "repeat");
        rootDefaults.setValue(27, CssColor.BLACK);
        rootDefaults.setValue(28, "none");
        rootDefaults.setValue(65565, rootDefaults.createLength(0, 1));
        rootDefaults.setValue(30, CssColor.BLACK);
        rootDefaults.setValue(31, "none");
        rootDefaults.setValue(65568, rootDefaults.createLength(0, 1));
        rootDefaults.setValue(33, CssColor.BLACK);
        rootDefaults.setValue(34, "none");
        rootDefaults.setValue(65571, rootDefaults.createLength(0, 1));
        rootDefaults.setValue(36, CssColor.BLACK);
        rootDefaults.setValue(37, "none");
        rootDefaults.setValue(65574, rootDefaults.createLength(0, 1));
        rootDefaults.setValue(65575, "none");
        rootDefaults.setValue(65577, "none");
        rootDefaults.setValue(196628, "visible");
        rootDefaults.setValue(59, new Integer(-1));
        rootDefaults.setValue(65597, "none");
        rootDefaults.setValue(65598, new Integer(-1));
        rootDefaults.setValue(65599, rootDefaults.createLength(0, 0));
        rootDefaults.setValue(65600, rootDefaults.createLength(0, 0));
        rootDefaults.setValue(65601, rootDefaults.createLength(0, 0));
        rootDefaults.setValue(65602, rootDefaults.createLength(0, 0));
        rootDefaults.setValue(65604, "auto");
        rootDefaults.setValue(65611, rootDefaults.createLength(0, 0));
        rootDefaults.setValue(65612, rootDefaults.createLength(0, 0));
        rootDefaults.setValue(65613, rootDefaults.createLength(0, 0));
        rootDefaults.setValue(65614, rootDefaults.createLength(0, 0));
        rootDefaults.setValue(65606, "visible");
        rootDefaults.setValue(65607, "static");
        rootDefaults.setValue(65610, new Integer(0));
        rootDefaults.setValue(131090, "left");

        // Built but never stored anywhere
        CssStyle spareStyle = new CssStyle();
        spareStyle.setValue(131087, spareColor);
        spareStyle.setValue(22, spareBackground);

        // setCurrent has to run before CssStyle.current is read on the next line. autoMargin is
        // built from that current style, so every root default above must be set before this call.
        CssStyle.setCurrent(rootDefaults);
        CssStyle defaultGlobalStyle = CssStyle.current;
        autoMargin = new Dimension(defaultGlobalStyle, 0, 0);

        // Styles built with the no-argument constructor are all created here, before any values
        // are set. containerStyle, paragraphStyle, blockquoteStyle and textInputStyle are instead
        // created where they are first configured.
        emptyStyle = new CssStyle();
        blockStyle = new CssStyle();
        new CssStyle("left", defaultTextColor, defaultBackground);
        bevelStyle = new CssStyle();
        buttonStyle = new CssStyle();
        focusedControlStyle = new CssStyle();
        heading1Style = new CssStyle();
        heading2Style = new CssStyle();
        heading3Style = new CssStyle();
        heading4Style = new CssStyle();
        heading5Style = new CssStyle();
        heading6Style = new CssStyle();
        captionStyle = new CssStyle("center", captionColor, captionBackground);
        linkStyle = new CssStyle("left", linkColor, linkBackground);
        focusedLinkStyle = new CssStyle("left", linkColor, linkBackground);
        bulletListStyle = new CssStyle("left", defaultTextColor, defaultBackground);
        numberedListStyle = new CssStyle("left", defaultTextColor, defaultBackground);
        tableStyle = new CssStyle();
        tableCellStyle = new CssStyle();
        tableHeaderStyle = new CssStyle();
        selectStyle = new CssStyle();
        selectAreaStyle = new CssStyle();
        borderedStyle = new CssStyle();
        preStyle = new CssStyle();
        boldStyle = new CssStyle();
        italicStyle = new CssStyle();
        monospaceStyle = new CssStyle();
        underlineStyle = new CssStyle();
        largeTextStyle = new CssStyle();
        smallTextStyle = new CssStyle();
        dottedBorderStyle = new CssStyle();

        blockStyle.setValue(131090, "left");
        blockStyle.setValue(22, CssColor.WHITE);
        blockStyle.setValue(131087, defaultTextColor);
        // blockStyle gives the same createLength(0, 4) value to all four keys 65591 to 65594. The
        // heading styles below set only 65591 and 65594.
        blockStyle.setValue(65591, blockStyle.createLength(0, 4));
        blockStyle.setValue(65592, blockStyle.createLength(0, 4));
        blockStyle.setValue(65593, blockStyle.createLength(0, 4));
        blockStyle.setValue(65594, blockStyle.createLength(0, 4));

        // Heading styles: bold, decreasing sizes
        heading1Style.setFontWeight("bold");
        heading1Style.setFontSize("xx-large");
        // Every heading level gets the same weight and the same two lengths; only the font size
        // keyword differs.
        heading1Style.setValue(65594, heading1Style.createLength(0x8, 1));
        heading1Style.setValue(65591, heading1Style.createLength(0x8, 1));
        heading2Style.setFontWeight("bold");
        heading2Style.setFontSize("x-large");
        heading2Style.setValue(65594, heading2Style.createLength(0x8, 1));
        heading2Style.setValue(65591, heading2Style.createLength(0x8, 1));
        heading3Style.setFontWeight("bold");
        heading3Style.setFontSize("large");
        heading3Style.setValue(65594, heading3Style.createLength(0x8, 1));
        heading3Style.setValue(65591, heading3Style.createLength(0x8, 1));
        heading4Style.setFontWeight("bold");
        heading4Style.setFontSize("medium");
        heading4Style.setValue(65594, heading4Style.createLength(0x8, 1));
        heading4Style.setValue(65591, heading4Style.createLength(0x8, 1));
        heading5Style.setFontWeight("bold");
        heading5Style.setFontSize("x-small");
        heading5Style.setValue(65594, heading5Style.createLength(0x8, 1));
        heading5Style.setValue(65591, heading5Style.createLength(0x8, 1));
        heading6Style.setFontWeight("bold");
        heading6Style.setFontSize("xx-small");
        heading6Style.setValue(65594, heading6Style.createLength(0x8, 1));
        heading6Style.setValue(65591, heading6Style.createLength(0x8, 1));

        boldStyle.setFontWeight("bold");
        italicStyle.setFontStyle("italic");
        monospaceStyle.setFontFamily("monospace");
        underlineStyle.setTextDecoration("underline");
        largeTextStyle.setFontSize("large");
        smallTextStyle.setFontSize("small");

        containerStyle = new CssStyle("left", defaultTextColor, defaultBackground);
        paragraphStyle = new CssStyle("left", defaultTextColor, defaultBackground);
        paragraphStyle.setValue(65591, paragraphStyle.createLength(0x8, 1));
        blockquoteStyle = new CssStyle("left", defaultTextColor, defaultBackground);
        // Sets the same key 65591 as paragraphStyle, but with different createLength arguments, and
        // adds two more lengths.
        blockquoteStyle.setValue(65591, blockquoteStyle.createLength(0x5, 1));
        blockquoteStyle.setValue(65592, blockquoteStyle.createLength(0, 10));
        blockquoteStyle.setValue(65593, blockquoteStyle.createLength(0, 10));

        // Solid one-pixel border on all sides
        borderedStyle.setBorderWidths(1, 1, 1, 1);
        // All four sides get the borderColor alias, which holds CssColor.BLACK. The next four keys
        // (37, 28, 34, 31) are the same ones that dottedBorderStyle and focusedLinkStyle set to
        // "dotted".
        borderedStyle.setBorderColors(borderColor, borderColor, borderColor, borderColor);
        borderedStyle.setValue(37, "solid");
        borderedStyle.setValue(28, "solid");
        borderedStyle.setValue(34, "solid");
        borderedStyle.setValue(31, "solid");
        borderedStyle.setValue(22, CssColor.WHITE);

        // bevelStyle starts from borderedStyle, then replaces the border colors and adds alignment
        // and font values, so the overrides must stay after the merge. borderedStyle is fully set
        // up above; keep its setup ahead of every style that merges from it.
        bevelStyle.mergeFrom(borderedStyle);
        bevelStyle.setBorderColors(CssColor.WHITE, CssColor.GRAY, CssColor.GRAY,
                CssColor.WHITE);
        bevelStyle.setValue(131090, "center");
        bevelStyle.setValue(196609, "arial");
        bevelStyle.setValue(196610, "small");
        bevelStyle.setValue(196611, "normal");

        // buttonStyle takes bevelStyle's values and then sets key 22 again. This replaces the
        // CssColor.WHITE that reached it from borderedStyle through bevelStyle.
        buttonStyle.mergeFrom(bevelStyle);
        buttonStyle.setValue(22, CssColor.SILVER);
        buttonStyle.setValue(131087, defaultTextColor);

        focusedControlStyle.setValue(22, CssColor.HIGHLIGHT);

        // Dotted one-pixel border on all sides
        dottedBorderStyle.setBorderWidths(1, 1, 1, 1);
        dottedBorderStyle.setValue(34, "dotted");
        dottedBorderStyle.setValue(31, "dotted");
        dottedBorderStyle.setValue(37, "dotted");
        dottedBorderStyle.setValue(28, "dotted");

        textInputStyle = new CssStyle("left", defaultTextColor, CssColor.WHITE);
        // The four setLength calls after this merge use the same keys and values as
        // selectAreaStyle's.
        textInputStyle.mergeFrom(borderedStyle);
        textInputStyle.setLength(65600, 0, 1);
        textInputStyle.setLength(65601, 0, 1);
        textInputStyle.setLength(65602, 0, 1);
        textInputStyle.setLength(65599, 0, 1);

        linkStyle.setTextDecoration("underline");
        focusedLinkStyle.setTextDecoration("underline");
        focusedLinkStyle.setBorderWidths(1, 1, 1, 1);
        focusedLinkStyle.setValue(34, "dotted");
        focusedLinkStyle.setValue(31, "dotted");
        focusedLinkStyle.setValue(37, "dotted");
        focusedLinkStyle.setValue(28, "dotted");

        bulletListStyle.setValue(196616, "disc");
        // Bullet and numbered lists differ only in the value of key 196616. Both use
        // createLength(0x5, 4) for key 65600.
        bulletListStyle.setValue(65600, bulletListStyle.createLength(0x5, 4));

        numberedListStyle.setValue(196616, "decimal");
        numberedListStyle.setValue(65600, numberedListStyle.createLength(0x5, 4));

        selectStyle.mergeFrom(borderedStyle);
        selectStyle.setValue(22, CssColor.SILVER);

        selectAreaStyle.setValue(22, CssColor.WHITE);
        selectAreaStyle.setValue(131087, defaultTextColor);
        selectAreaStyle.setLength(65600, 0, 1);
        selectAreaStyle.setLength(65601, 0, 1);
        selectAreaStyle.setLength(65602, 0, 1);
        selectAreaStyle.setLength(65599, 0, 1);

        // preStyle depends on textInputStyle being complete, so this must stay after the lines
        // that build it.
        preStyle.mergeFrom(textInputStyle);
        preStyle.setFontFamily("monospace");

        tableStyle.mergeFrom(emptyStyle);
        tableStyle.setValue(196621, tableStyle.createLength(0, 1));
        tableStyle.setValue(196622, tableStyle.createLength(0, 1));

        // tableCellStyle merges containerStyle, which is created above. tableHeaderStyle then merges
        // tableCellStyle, so this block has to stay ahead of it.
        tableCellStyle.mergeFrom(containerStyle);
        tableCellStyle.setValue(65600, tableCellStyle.createLength(0, 1));
        tableCellStyle.setValue(65601, tableCellStyle.createLength(0, 1));
        tableCellStyle.setValue(65602, tableCellStyle.createLength(0, 1));
        tableCellStyle.setValue(65599, tableCellStyle.createLength(0, 1));
        tableCellStyle.setValue(65616, "middle");

        tableHeaderStyle.mergeFrom(tableCellStyle);
        tableHeaderStyle.setFontWeight("bold");
        tableHeaderStyle.setValue(131090, "center");
    }
}
