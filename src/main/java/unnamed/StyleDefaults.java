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
    public static final CssStyle listBaseStyle;
    public static final CssStyle blockStyle;
    public static final CssStyle cellStyle;
    public static final CssStyle inputStyle;
    public static final CssStyle selectStyle;
    private static CssStyle tableStyle;
    public static final CssStyle tableCellStyle;
    public static final CssStyle tableRowStyle;
    public static final CssStyle tableBaseStyle;
    public static final CssStyle heading1Style;
    public static final CssStyle heading2Style;
    public static final CssStyle heading3Style;
    public static final CssStyle heading4Style;
    public static final CssStyle heading5Style;
    public static final CssStyle heading6Style;
    public static final CssStyle captionStyle;
    public static final CssStyle listItemStyle;
    public static final CssStyle listItemAltStyle;
    public static final CssStyle bulletListStyle;
    public static final CssStyle numberedListStyle;
    public static final CssStyle paragraphStyle;
    public static final CssStyle divStyle;
    public static final CssStyle subtitleStyle;
    public static final CssStyle quoteStyle;
    public static final CssStyle codeBlockStyle;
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
        CssStyle cdbDefaults = new CssStyle();
        // Every value here goes into the style that is installed as CssStyle.current below.
        cdbDefaults.setValue(21, "scroll");
        cdbDefaults.setValue(22, CssColor.TRANSPARENT);
        cdbDefaults.setLength(24, 0, 0);
        cdbDefaults.setLength(25, 0, 0);
        cdbDefaults.setValue(26, "repeat");
        cdbDefaults.setValue(27, CssColor.BLACK);
        cdbDefaults.setValue(28, "none");
        cdbDefaults.setValue(65565, cdbDefaults.createLength(0, 1));
        cdbDefaults.setValue(30, CssColor.BLACK);
        cdbDefaults.setValue(31, "none");
        cdbDefaults.setValue(65568, cdbDefaults.createLength(0, 1));
        cdbDefaults.setValue(33, CssColor.BLACK);
        cdbDefaults.setValue(34, "none");
        cdbDefaults.setValue(65571, cdbDefaults.createLength(0, 1));
        cdbDefaults.setValue(36, CssColor.BLACK);
        cdbDefaults.setValue(37, "none");
        cdbDefaults.setValue(65574, cdbDefaults.createLength(0, 1));
        cdbDefaults.setValue(65575, "none");
        cdbDefaults.setValue(65577, "none");
        cdbDefaults.setValue(196628, "visible");
        cdbDefaults.setValue(59, new Integer(-1));
        cdbDefaults.setValue(65597, "none");
        cdbDefaults.setValue(65598, new Integer(-1));
        cdbDefaults.setValue(65599, cdbDefaults.createLength(0, 0));
        cdbDefaults.setValue(65600, cdbDefaults.createLength(0, 0));
        cdbDefaults.setValue(65601, cdbDefaults.createLength(0, 0));
        cdbDefaults.setValue(65602, cdbDefaults.createLength(0, 0));
        cdbDefaults.setValue(65604, "auto");
        cdbDefaults.setValue(65611, cdbDefaults.createLength(0, 0));
        cdbDefaults.setValue(65612, cdbDefaults.createLength(0, 0));
        cdbDefaults.setValue(65613, cdbDefaults.createLength(0, 0));
        cdbDefaults.setValue(65614, cdbDefaults.createLength(0, 0));
        cdbDefaults.setValue(65606, "visible");
        cdbDefaults.setValue(65607, "static");
        cdbDefaults.setValue(65610, new Integer(0));
        cdbDefaults.setValue(131090, "left");

        // Built but never stored anywhere
        CssStyle spareStyle = new CssStyle();
        spareStyle.setValue(131087, spareColor);
        spareStyle.setValue(22, spareBackground);

        // setCurrent has to run before CssStyle.current is read on the next line. autoMargin is
        // built from that current style, so every root default above must be set before this call.
        CssStyle.setCurrent(cdbDefaults);
        CssStyle defaultGlobalStyle = CssStyle.current;
        autoMargin = new Dimension(defaultGlobalStyle, 0, 0);

        // Styles built with the no-argument constructor are all created here, before any values
        // are set. cellStyle, inputStyle, selectStyle and tableBaseStyle are instead created where
        // they are first configured.
        listBaseStyle = new CssStyle();
        blockStyle = new CssStyle();
        new CssStyle("left", defaultTextColor, defaultBackground);
        tableStyle = new CssStyle();
        tableCellStyle = new CssStyle();
        tableRowStyle = new CssStyle();
        heading1Style = new CssStyle();
        heading2Style = new CssStyle();
        heading3Style = new CssStyle();
        heading4Style = new CssStyle();
        heading5Style = new CssStyle();
        heading6Style = new CssStyle();
        captionStyle = new CssStyle("center", captionColor, captionBackground);
        listItemStyle = new CssStyle("left", linkColor, linkBackground);
        listItemAltStyle = new CssStyle("left", linkColor, linkBackground);
        bulletListStyle = new CssStyle("left", defaultTextColor, defaultBackground);
        numberedListStyle = new CssStyle("left", defaultTextColor, defaultBackground);
        paragraphStyle = new CssStyle();
        divStyle = new CssStyle();
        subtitleStyle = new CssStyle();
        quoteStyle = new CssStyle();
        codeBlockStyle = new CssStyle();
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

        cellStyle = new CssStyle("left", defaultTextColor, defaultBackground);
        inputStyle = new CssStyle("left", defaultTextColor, defaultBackground);
        inputStyle.setValue(65591, inputStyle.createLength(0x8, 1));
        selectStyle = new CssStyle("left", defaultTextColor, defaultBackground);
        // Sets the same key 65591 as inputStyle, but with different createLength arguments, and
        // adds two more lengths.
        selectStyle.setValue(65591, selectStyle.createLength(0x5, 1));
        selectStyle.setValue(65592, selectStyle.createLength(0, 10));
        selectStyle.setValue(65593, selectStyle.createLength(0, 10));

        // Solid one-pixel border on all sides
        borderedStyle.setBorderWidths(1, 1, 1, 1);
        // All four sides get the borderColor alias, which holds CssColor.BLACK. The next four keys
        // (37, 28, 34, 31) are the same ones that dottedBorderStyle and listItemAltStyle set to
        // "dotted".
        borderedStyle.setBorderColors(borderColor, borderColor, borderColor, borderColor);
        borderedStyle.setValue(37, "solid");
        borderedStyle.setValue(28, "solid");
        borderedStyle.setValue(34, "solid");
        borderedStyle.setValue(31, "solid");
        borderedStyle.setValue(22, CssColor.WHITE);

        // tableStyle starts from borderedStyle, then replaces the border colors and adds alignment
        // and font values, so the overrides must stay after the merge. borderedStyle is fully set
        // up above; keep its setup ahead of every style that merges from it.
        tableStyle.mergeFrom(borderedStyle);
        tableStyle.setBorderColors(CssColor.WHITE, CssColor.GRAY, CssColor.GRAY,
                CssColor.WHITE);
        tableStyle.setValue(131090, "center");
        tableStyle.setValue(196609, "arial");
        tableStyle.setValue(196610, "small");
        tableStyle.setValue(196611, "normal");

        // tableCellStyle takes tableStyle's values and then sets key 22 again. This replaces the
        // CssColor.WHITE that reached it from borderedStyle through tableStyle.
        tableCellStyle.mergeFrom(tableStyle);
        tableCellStyle.setValue(22, CssColor.SILVER);
        tableCellStyle.setValue(131087, defaultTextColor);

        tableRowStyle.setValue(22, CssColor.HIGHLIGHT);

        // Dotted one-pixel border on all sides
        dottedBorderStyle.setBorderWidths(1, 1, 1, 1);
        dottedBorderStyle.setValue(34, "dotted");
        dottedBorderStyle.setValue(31, "dotted");
        dottedBorderStyle.setValue(37, "dotted");
        dottedBorderStyle.setValue(28, "dotted");

        tableBaseStyle = new CssStyle("left", defaultTextColor, CssColor.WHITE);
        // The four setLength calls after this merge use the same keys and values as
        // codeBlockStyle's.
        tableBaseStyle.mergeFrom(borderedStyle);
        tableBaseStyle.setLength(65600, 0, 1);
        tableBaseStyle.setLength(65601, 0, 1);
        tableBaseStyle.setLength(65602, 0, 1);
        tableBaseStyle.setLength(65599, 0, 1);

        listItemStyle.setTextDecoration("underline");
        listItemAltStyle.setTextDecoration("underline");
        listItemAltStyle.setBorderWidths(1, 1, 1, 1);
        listItemAltStyle.setValue(34, "dotted");
        listItemAltStyle.setValue(31, "dotted");
        listItemAltStyle.setValue(37, "dotted");
        listItemAltStyle.setValue(28, "dotted");

        bulletListStyle.setValue(196616, "disc");
        // Bullet and numbered lists differ only in the value of key 196616. Both use
        // createLength(0x5, 4) for key 65600.
        bulletListStyle.setValue(65600, bulletListStyle.createLength(0x5, 4));

        numberedListStyle.setValue(196616, "decimal");
        numberedListStyle.setValue(65600, numberedListStyle.createLength(0x5, 4));

        quoteStyle.mergeFrom(borderedStyle);
        quoteStyle.setValue(22, CssColor.SILVER);

        codeBlockStyle.setValue(22, CssColor.WHITE);
        codeBlockStyle.setValue(131087, defaultTextColor);
        codeBlockStyle.setLength(65600, 0, 1);
        codeBlockStyle.setLength(65601, 0, 1);
        codeBlockStyle.setLength(65602, 0, 1);
        codeBlockStyle.setLength(65599, 0, 1);

        // preStyle depends on tableBaseStyle being complete, so this must stay after the lines
        // that build it.
        preStyle.mergeFrom(tableBaseStyle);
        preStyle.setFontFamily("monospace");

        paragraphStyle.mergeFrom(listBaseStyle);
        paragraphStyle.setValue(196621, paragraphStyle.createLength(0, 1));
        paragraphStyle.setValue(196622, paragraphStyle.createLength(0, 1));

        // divStyle merges cellStyle, which is created above. subtitleStyle then merges divStyle,
        // so this block has to stay ahead of it.
        divStyle.mergeFrom(cellStyle);
        divStyle.setValue(65600, divStyle.createLength(0, 1));
        divStyle.setValue(65601, divStyle.createLength(0, 1));
        divStyle.setValue(65602, divStyle.createLength(0, 1));
        divStyle.setValue(65599, divStyle.createLength(0, 1));
        divStyle.setValue(65616, "middle");

        subtitleStyle.mergeFrom(divStyle);
        subtitleStyle.setFontWeight("bold");
        subtitleStyle.setValue(131090, "center");
    }
}
