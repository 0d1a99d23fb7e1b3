package com.aspose.gridweb;

/**
 * A cell format (an XF): font, borders, fill, alignment, protection and number format, with flags of the parts set.
 * Alignments follow Excel's codes as the callers use them (0 bottom, 1 center, 2 center across, 3 distributed,
 * 4 fill, 5 general, 6 justify, 7 left, 8 right, 9 top); flags number the parts (1 borders with 2 left, 3 right,
 * 4 top, 5 bottom, 9 diagonal down, 10 diagonal up; 11 font with 12 size, 13 name, 16 colour, 17 italic, 18 bold,
 * 19 underline, 20 script, 21 family, 22 charset, 23 strikeout; 24 protection; 25 horizontal, 26 rotation,
 * 27 indent, 28 vertical, 29 text direction, 30 wrap, 31 shrink; 32 fill with 33 pattern, 34 background,
 * 35 foreground; 36 number format; 37 quote prefix; 48 relative indent).
 */
public class XfStyle extends TextFormatTarget {
    static final int APPLY_NUMBER_FORMAT = 1;
    static final int APPLY_FONT = 2;
    static final int APPLY_ALIGNMENT = 4;
    static final int APPLY_BORDER = 8;
    static final int APPLY_FILL = 16;
    static final int APPLY_PROTECTION = 32;

    public FontTable owner;
    /** The pattern colour, which is the cell colour of a solid fill. */
    public ColorValue backgroundColor = autoColor();
    /** The colour behind the pattern. */
    public ColorValue foregroundColor = autoColor();
    public int parentIndex;
    public int styleIndex = -1;
    public int styleInfo;

    /**
     * One bit per part flag of the class comment, set as 1L << flag. It is a long because flags go
     * up to 48.
     */
    private long setFlags;
    /**
     * 63 sets all six APPLY_ bits, so a new style applies every part.
     */
    int applyFlags = 63;
    FontInfo font;
    private BorderSet borders;
    private int pattern;
    private int horizontalAlignment = 5;
    private int verticalAlignment;
    private int rotation;
    private int indent;
    private int indentOffset;
    private int textDirection;
    private boolean wrapText;
    private boolean shrinkToFit;
    private boolean locked = true;
    private boolean hidden;
    private boolean quotePrefix;
    private int numberFormat;
    private String customFormat;
    private boolean diffData;
    private int diffType;
    private double diffAngle;
    private boolean cellFormat = true;
    int kind;
    private String name;

    public XfStyle(FontTable owner) {
        this.owner = owner;
    }

    static ColorValue autoColor() {
        ColorValue color = new ColorValue(false);
        color.setAutomatic(true);
        return color;
    }

    static ColorValue copyColor(ColorValue source) {
        ColorValue color = new ColorValue(false);
        color.copyFrom(source);
        return color;
    }

    /** Tells whether a part is set; a border counts as set when it has a line, as in a style read from a file. */
    public boolean isSet(int flag) {
        if ((this.setFlags >>> flag & 1L) != 0) {
            return true;
        }
        // Flag 1 (any border) counts as set when any of the six sides has a line, even if no bit
        // was marked.
        if (flag == 1) {
            return hasLine(2) || hasLine(3) || hasLine(4) || hasLine(5) || hasLine(9) || hasLine(10);
        }
        // Only border flags are inferred. For a flag whose typeOfFlag is 0 this is false.
        return hasLine(flag);
    }

    private boolean hasLine(int flag) {
        int type = BorderSet.typeOfFlag(flag);
        return type != 0 && this.borders != null && this.borders.hasLine(type);
    }

    /** Marks a part as set, and the group (borders, font, fill) it belongs to. */
    public void markSet(int flag) {
        this.setFlags |= 1L << flag;
        // Setting a part sets its group too: a border side (2-10) marks 1, a font part (12-23)
        // marks 11, and a fill part (33-35) marks 32.
        if (flag >= 2 && flag <= 10) {
            this.setFlags |= 1L << 1;
        } else if (flag >= 12 && flag <= 23) {
            this.setFlags |= 1L << 11;
        } else if (flag >= 33 && flag <= 35) {
            this.setFlags |= 1L << 32;
        }
    }

    public void markModified(int flag) {
        markSet(flag);
    }

    void clearSet(int flag) {
        // Only this one bit is cleared. The group bit marked along with it stays set.
        this.setFlags &= ~(1L << flag);
    }

    public boolean hasFlag(int flag) {
        return isSet(flag);
    }

    public void markBorder(int flag) {
        markSet(flag);
    }

    /** Tells whether the border of a flag (1 for any side) is drawn. */
    public boolean hasBorder(int flag) {
        if (flag == 1) {
            return hasLine(2) || hasLine(3) || hasLine(4) || hasLine(5) || hasLine(9) || hasLine(10);
        }
        return hasLine(flag);
    }

    public void copyFrom(XfStyle source) {
        this.setFlags = source.setFlags;
        this.applyFlags = source.applyFlags;
        // Font and borders are dropped first, so getFont and getBorders build new objects for this
        // style rather than writing into the old ones.
        this.font = null;
        if (source.font != null) {
            getFont().copyFrom(source.font, null);
            // getFont clears the flags after copying the default font, so the source's flags are
            // put back here.
            this.font.flags = source.font.flags;
        }
        this.borders = null;
        if (source.borders != null) {
            getBorders().copyFrom(source.borders);
        }
        // Copied so that later changes to either style's colours do not reach the other.
        this.backgroundColor = copyColor(source.backgroundColor);
        this.foregroundColor = copyColor(source.foregroundColor);
        this.pattern = source.pattern;
        this.horizontalAlignment = source.horizontalAlignment;
        this.verticalAlignment = source.verticalAlignment;
        this.rotation = source.rotation;
        this.indent = source.indent;
        this.indentOffset = source.indentOffset;
        this.textDirection = source.textDirection;
        this.wrapText = source.wrapText;
        this.shrinkToFit = source.shrinkToFit;
        this.locked = source.locked;
        this.hidden = source.hidden;
        this.quotePrefix = source.quotePrefix;
        this.numberFormat = source.numberFormat;
        this.customFormat = source.customFormat;
        this.diffData = source.diffData;
        this.diffType = source.diffType;
        this.diffAngle = source.diffAngle;
        this.cellFormat = source.cellFormat;
        this.kind = source.kind;
        this.name = source.name;
        // owner, styleIndex and styleInfo are not copied, so this style keeps its own.
        this.parentIndex = source.parentIndex;
    }

    /** Takes over the parts the source has set, keeping the others. */
    public void mergeFrom(XfStyle source) {
        // The merger takes the other parts and the four below are taken here. Each setter also
        // marks its flag as set on this style.
        ConditionalStyleMerger.mergeAll(this, source);
        if (source.isSet(30)) {
            setWrapText(source.wrapText);
        }
        if (source.isSet(31)) {
            setShrinkToFit(source.shrinkToFit);
        }
        if (source.isSet(36)) {
            // The id and custom code are taken together. A source with only a built-in format
            // clears this style's custom code.
            setNumberFormatIndex(source.numberFormat);
            setCustomFormat(source.customFormat);
        }
        if (source.isSet(37)) {
            setQuotePrefix(source.quotePrefix);
        }
    }

    public FontTable getOwnerWorkbook() {
        return this.owner;
    }

    /** The font of the style, made from the workbook's default font when first asked for. */
    public FontInfo getFont() {
        if (this.font == null) {
            // Made once, on first call. Later calls return the same object.
            this.font = new FontInfo(this.owner, this, false);
            FontInfo standard = this.owner == null ? null : this.owner.getDefaultFont();
            if (standard != null) {
                this.font.copyFrom(standard, null);
                // The copied default font's parts do not count as set by this style.
                this.font.flags = 0;
            }
        }
        return this.font;
    }

    public FontInfo peekFont() {
        return this.font;
    }

    /** The font text is shown in: the style's own font, else the workbook's default font. */
    public FontInfo getDisplayFont() {
        // When the style has no font and the workbook has a default, this reads without creating a
        // font.
        if (this.font != null || this.owner == null || this.owner.getDefaultFont() == null) {
            return getFont();
        }
        // This is the workbook's own default font object, so changing it changes the default.
        return this.owner.getDefaultFont();
    }

    public FontInfo getFontInfo() {
        return getDisplayFont();
    }

    public BorderSet getBorders() {
        if (this.borders == null) {
            // Created on first call. getBordersOrNull and getRawBorders never create one.
            this.borders = new BorderSet(this.owner);
        }
        return this.borders;
    }

    public BorderSet getBordersOrNull() {
        return this.borders;
    }

    public BorderSet getRawBorders() {
        return this.borders;
    }

    public int getPattern() {
        return this.pattern;
    }

    public void setPattern(int pattern) {
        this.pattern = pattern;
        markSet(33);
    }

    public boolean hasShading() {
        // A gradient counts as shading even with pattern 0.
        return this.pattern != 0 || this.diffData;
    }

    /** The cell colour: the colour of a solid fill or of the pattern. */
    public Color getColor() {
        return getBackgroundColor();
    }

    public Color getBackgroundColor() {
        return this.backgroundColor.toColor(this.owner);
    }

    /** Sets the cell colour (the colour of a solid fill). */
    public void setBackgroundColor(ColorValue value) {
        this.backgroundColor = copyColor(value);
        markSet(34);
    }

    /** Sets the cell colour as an RGB colour. */
    public void setColor(Color value) {
        // Copied before changing, so a ColorValue taken earlier from getDiffC keeps its value.
        this.backgroundColor = copyColor(this.backgroundColor);
        // Only the low 24 RGB bits are kept, and the alpha is dropped.
        this.backgroundColor.setColor(2, value.toArgb() & 0xFFFFFF);
        markSet(34);
    }

    public Color getForegroundColor() {
        return this.foregroundColor.toColor(this.owner);
    }

    /** The kind of fill: 0 none, 1 solid, 2 pattern, 4 linear gradient, 5 path gradient. */
    public int getFillType() {
        if (this.diffData) {
            // Every gradient type other than 1 is reported as linear (4).
            return this.diffType == 1 ? 5 : 4;
        }
        // Pattern 1 is solid, and every other non-zero pattern counts as a pattern (2).
        return this.pattern == 0 ? 0 : this.pattern == 1 ? 1 : 2;
    }

    public boolean hasDiffData() {
        return this.diffData;
    }

    /** Sets whether the fill is a two-colour gradient (see the diff members) rather than a pattern. */
    public void setDiffData(boolean value) {
        this.diffData = value;
        // Turning the gradient off leaves flag 32 set.
        if (value) {
            markSet(32);
        }
    }

    /** The gradient type: 0 linear, 1 path. */
    public int getDiffType() {
        return this.diffType;
    }

    public void setDiffType(int value) {
        // The gradient setters below mark no flag.
        this.diffType = value;
    }

    /** The angle of a linear gradient, in degrees. */
    public double getDiffAngle() {
        return this.diffAngle;
    }

    public void setDiffAngle(double value) {
        this.diffAngle = value;
    }

    /** The first colour of the gradient, kept as the background colour. */
    public ColorValue getDiffC() {
        return this.backgroundColor;
    }

    public void setDiffC(ColorValue value) {
        // This field is also the cell colour, so the first gradient colour replaces the solid fill
        // colour, and unlike setBackgroundColor it marks no flag.
        this.backgroundColor = copyColor(value);
    }

    /** The second colour of the gradient, kept as the foreground colour. */
    public ColorValue getDiffForeground() {
        return this.foregroundColor;
    }

    public void setDiffForeground(ColorValue value) {
        this.foregroundColor = copyColor(value);
    }

    public int getHorizontalAlignment() {
        return this.horizontalAlignment;
    }

    public void setHorizontalAlignment(int value) {
        this.horizontalAlignment = value;
        markSet(25);
    }

    public int getVerticalAlignment() {
        return this.verticalAlignment;
    }

    public void setVerticalAlignment(int value) {
        this.verticalAlignment = value;
        markSet(28);
    }

    /** The text rotation: -90 to 90 degrees, or 255 for vertical text. */
    public int getRotation() {
        return this.rotation;
    }

    public void setRotation(int value) {
        this.rotation = value;
        markSet(26);
    }

    public int getIndent() {
        return this.indent;
    }

    public int getIndentLevel() {
        return this.indent;
    }

    public void setIndent(int value) {
        this.indent = value;
        markSet(27);
    }

    public void setIndentLevel(int value) {
        setIndent(value);
    }

    /** The change a conditional style makes to the indent (flag 48). */
    public int getIndentOffset() {
        return this.indentOffset;
    }

    /** The text direction: 0 context, 1 left to right, 2 right to left. */
    public int getTextDirection() {
        return this.textDirection;
    }

    public void setTextDirection(int value) {
        this.textDirection = value;
        markSet(29);
    }

    public boolean isTextWrapped() {
        return this.wrapText;
    }

    public boolean isWrapText() {
        return this.wrapText;
    }

    public void setWrapText(boolean value) {
        this.wrapText = value;
        markSet(30);
    }

    public boolean isShrinkToFit() {
        return this.shrinkToFit;
    }

    public void setShrinkToFit(boolean value) {
        this.shrinkToFit = value;
        markSet(31);
    }

    public boolean isLocked() {
        return this.locked;
    }

    public void setLocked(boolean value) {
        this.locked = value;
        markSet(24);
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public void setHidden(boolean value) {
        // Locked and hidden share flag 24 (protection).
        this.hidden = value;
        markSet(24);
    }

    public void setQuotePrefix(boolean value) {
        this.quotePrefix = value;
        markSet(37);
    }

    /** The built-in number format (Excel's format id). */
    public int getNumber() {
        return this.numberFormat;
    }

    public int getNumberFormat() {
        return this.numberFormat;
    }

    public int getFormatId() {
        return this.numberFormat;
    }

    public void setNumberFormatIndex(int value) {
        this.numberFormat = value;
        markSet(36);
    }

    /** The custom number format code, or null for a built-in one. */
    public String getCustom() {
        return this.customFormat;
    }

    public String getCustomFormat() {
        return this.customFormat;
    }

    public void setCustomFormat(String value) {
        this.customFormat = value;
        markSet(36);
    }

    /** Tells whether the style neither fills nor borders a cell. */
    public boolean isPlain() {
        // Font, alignment and number format do not matter here.
        return !hasShading() && !hasBorder(1);
    }

    public boolean hasFontData() {
        return (this.applyFlags & APPLY_FONT) != 0;
    }

    public boolean hasBorderData() {
        return (this.applyFlags & APPLY_BORDER) != 0;
    }

    public boolean hasFillData() {
        return (this.applyFlags & APPLY_FILL) != 0;
    }

    public boolean hasAlignData() {
        return (this.applyFlags & APPLY_ALIGNMENT) != 0;
    }

    public boolean hasProtectData() {
        return (this.applyFlags & APPLY_PROTECTION) != 0;
    }

    private void setApply(int flag, boolean value) {
        // Sets or clears this one bit and leaves the others.
        this.applyFlags = value ? this.applyFlags | flag : this.applyFlags & ~flag;
    }

    public void setApplyNumberFormat(boolean value) {
        setApply(APPLY_NUMBER_FORMAT, value);
    }

    public void setApplyFont(boolean value) {
        setApply(APPLY_FONT, value);
    }

    public void setApplyAlignment(boolean value) {
        setApply(APPLY_ALIGNMENT, value);
    }

    public void setApplyBorder(boolean value) {
        setApply(APPLY_BORDER, value);
    }

    public void setApplyFill(boolean value) {
        setApply(APPLY_FILL, value);
    }

    public void setApplyProtection(boolean value) {
        setApply(APPLY_PROTECTION, value);
    }

    /** Sets whether this is a cell format (true) or the format of a named style (false). */
    public void setCellFormat(boolean value) {
        this.cellFormat = value;
    }

    /** Sets the kind of style: 0 user, -4 the built-in Normal style. */
    public void setKind(int value) {
        this.kind = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    String getName() {
        return this.name;
    }

    /** The name of the style's font. */
    public String getFontName() {
        return getFont().getName();
    }
}
