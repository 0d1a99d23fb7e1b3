package com.aspose.gridweb;

/**
 * A font of cells and text runs: name, size, colour, weight, underline (0 none, 1 single, 2 double, 3 single
 * accounting, 4 double accounting), script (0 none, 1 superscript, 2 subscript), caps and the text effects.
 * Each change marks the font's flag of that part (the XfStyle flag numbers) and, for the font of a style,
 * the style's flag too.
 */
public class FontInfo extends FontStyle {
    /**
     * These bits are the flag numbers the setters mark: 12 size, 13 name, 16 colour, 17 italic, 18
     * weight, 19 underline, 20 script, 21 family, 22 character set and 23 strikeout. Bits 14 and
     * 15 are not among them.
     */
    private static final int ALL_FLAGS = 1 << 12 | 1 << 13 | 1 << 16 | 1 << 17 | 1 << 18 | 1 << 19 | 1 << 20
            | 1 << 21 | 1 << 22 | 1 << 23;

    private final FontTable book;
    private final XfStyle parent;
    public String fontName = "Arial";
    public byte family;
    public byte charSet = 1;
    /** The parts changed, as bits of the flag numbers. */
    public int flags;
    private double size = 10;
    private ColorValue color = XfStyle.autoColor();
    private int weight = 400;
    private boolean italic;
    private boolean strikeout;
    private int underline;
    private byte script;
    String schemeFont;
    int capsType;
    int escapement;
    boolean shadow;
    boolean glow;
    boolean softEdge;
    double effectSize;

    /**
     * Makes a font of a workbook (null for none) for a style (null for a free font); a default font starts from the
     * workbook's standard font.
     */
    public FontInfo(FontTable book, XfStyle parent, boolean isDefault) {
        super(true);
        this.book = book;
        this.parent = parent;
        // Only the values are copied, so a default font starts with no flags set.
        if (isDefault && book != null && book.getDefaultFont() != null) {
            copyFrom(book.getDefaultFont(), null);
        }
    }

    private void mark(int flag) {
        this.flags |= 1 << flag;
        if (this.parent != null) {
            // Every change made through mark also flags the same part on the style that owns the
            // font.
            this.parent.markSet(flag);
        }
    }

    public boolean isModified(int flag) {
        return (this.flags & 1 << flag) != 0;
    }

    public void markModified(int flag) {
        mark(flag);
    }

    /** Sets whether all parts of the font count as set, as for the own font of a text. */
    public void setExplicit(boolean value) {
        // False clears every flag, including bits outside ALL_FLAGS. True adds the ten bits and
        // keeps the others.
        this.flags = value ? this.flags | ALL_FLAGS : 0;
    }

    /** Copies every part of the source font; with a style given, marks on it the parts the source has set. */
    public void copyFrom(FontInfo source, XfStyle style) {
        this.fontName = source.fontName;
        this.family = source.family;
        this.charSet = source.charSet;
        this.size = source.size;
        this.color = XfStyle.copyColor(source.color);
        this.weight = source.weight;
        this.italic = source.italic;
        this.strikeout = source.strikeout;
        this.underline = source.underline;
        this.script = source.script;
        this.schemeFont = source.schemeFont;
        this.capsType = source.capsType;
        this.escapement = source.escapement;
        this.shadow = source.shadow;
        this.glow = source.glow;
        this.softEdge = source.softEdge;
        this.effectSize = source.effectSize;
        if (style != null) {
            // This font's own flags are left as they were; only the style is marked. Flags 14 and
            // 15 are passed on too.
            for (int flag = 12; flag <= 23; flag++) {
                if (source.isModified(flag)) {
                    style.markSet(flag);
                }
            }
        }
    }

    /** Takes back the standard font of the workbook (Arial 10 without one) and forgets the changes. */
    public void reset() {
        FontInfo standard = this.book == null ? null : this.book.getDefaultFont();
        // When this font is the standard font itself, it falls back to the Arial values instead of
        // copying onto itself.
        if (standard != null && standard != this) {
            copyFrom(standard, null);
        } else {
            // The fallback resets only these parts. Family, character set, scheme font and effects
            // keep their values.
            this.fontName = "Arial";
            this.size = 10;
            this.color = XfStyle.autoColor();
            this.weight = 400;
            this.italic = false;
            this.strikeout = false;
            this.underline = 0;
            this.script = 0;
            this.capsType = 0;
            this.escapement = 0;
        }
        // Only this font's flags are cleared; flags already marked on the parent style stay.
        this.flags = 0;
    }

    /** Applies a size override of a text style. */
    public void apply(StyleAttribute attribute) {
        if (attribute.isSizeSet()) {
            setSize(attribute.getSize());
        }
    }

    @Override
    public String getName() {
        return this.fontName;
    }

    @Override
    public void setName(String value) {
        this.fontName = value;
        // An explicit name drops the link to a theme font.
        this.schemeFont = null;
        mark(13);
    }

    /** Sets the name, and with setCharset the character set that goes with it. */
    public void setName(String value, boolean setCharset, int charset) {
        setName(value);
        if (setCharset) {
            setCharset(charset);
        }
    }

    /** Sets the theme font the name stands for ("Major" or "Minor"). */
    public void setSchemeFont(String value) {
        this.schemeFont = value;
        mark(13);
    }

    /** Sets the theme font the name stands for: 0 none, 1 major (headings), 2 minor (body). */
    public void setSchemeKind(int value) {
        setSchemeFont(value == 1 ? "Major" : value == 2 ? "Minor" : null);
    }

    public int getCharset() {
        // The mask reads character sets 128-255 back as positive values. For example, 204 is
        // stored as byte -52 and returned as 204.
        return this.charSet & 0xFF;
    }

    public void setCharset(int value) {
        this.charSet = (byte) value;
        mark(22);
    }

    public void setFamily(byte value) {
        this.family = value;
        mark(21);
    }

    /** The size in points. */
    @Override
    public double getSize() {
        return this.size;
    }

    @Override
    public void setSize(double value) {
        this.size = value;
        mark(12);
    }

    /** The size text is drawn at: superscript and subscript text is two thirds as large. */
    public double getScaledSize() {
        // For example, a 12 point superscript or subscript is drawn at 8 points.
        return this.script == 0 ? this.size : this.size * 2 / 3;
    }

    /** The height in twips (twentieths of a point). */
    public int getHeight() {
        // The value is rounded, so 10.5 points gives 210 twips.
        return (int) Math.round(this.size * 20);
    }

    public void setHeight(int twips) {
        // For example, 230 twips gives 11.5 points.
        setSize(twips / 20.0);
    }

    /** The colour; an automatic colour is black. */
    @Override
    public Color getColor() {
        Color value = this.color.toColor(this.book);
        // An empty resolved colour, as for automatic, is reported as black.
        return value.isEmpty() ? Color.getBlack() : value;
    }

    /** The colour as an RGB value for records. */
    public int getColorValue() {
        // The alpha byte is dropped, so opaque red gives 0xFF0000.
        return getColor().toArgb() & 0xFFFFFF;
    }

    public void setColor(ColorValue value) {
        this.color = XfStyle.copyColor(value);
        mark(16);
    }

    /** Takes over the colour of another font. */
    public void copyColor(FontInfo source) {
        this.color = XfStyle.copyColor(source.color);
        // Unlike setColor, this marks only this font's colour flag and not the parent style's.
        this.flags |= 1 << 16;
    }

    public int getWeight() {
        return this.weight;
    }

    public void setWeight(int value) {
        this.weight = value;
        mark(18);
    }

    public boolean isBold() {
        // Any weight of 600 or more counts as bold, while setBold writes only 700 or 400.
        return this.weight >= 600;
    }

    public void setBold(boolean value) {
        setWeight(value ? 700 : 400);
    }

    public boolean isItalic() {
        return this.italic;
    }

    public void setItalic(boolean value) {
        this.italic = value;
        mark(17);
    }

    public boolean isStrikeout() {
        return this.strikeout;
    }

    public boolean isStrikethrough() {
        return this.strikeout;
    }

    public void setStrikeout(boolean value) {
        this.strikeout = value;
        mark(23);
    }

    public int getUnderline() {
        return this.underline;
    }

    public void setUnderline(int value) {
        this.underline = value;
        mark(19);
    }

    public byte getScript() {
        return this.script;
    }

    public void setScript(byte value) {
        this.script = value;
        mark(20);
    }

    public boolean isSuperscript() {
        return this.script == 1;
    }

    public void setSuperscript(boolean value) {
        // Clearing superscript leaves a subscript in place. The script flag is marked even when
        // nothing changes.
        setScript(value ? (byte) 1 : this.script == 1 ? 0 : this.script);
    }

    public boolean isSubscript() {
        return this.script == 2;
    }

    public void setSubscript(boolean value) {
        // Clearing subscript leaves a superscript in place. The script flag is marked even when
        // nothing changes.
        setScript(value ? (byte) 2 : this.script == 2 ? 0 : this.script);
    }

    /** Tells whether the text sits on the baseline (neither superscript nor subscript). */
    public boolean isPlain() {
        return this.script == 0;
    }

    @Override
    public int getStyleFlags() {
        return getStyle();
    }

    /** The System.Drawing style bits: 1 bold, 2 italic, 4 underline, 8 strikeout. */
    public int getStyle() {
        // For example, bold italic text gives 3. Every underline kind, single or double, sets bit
        // 4.
        return (isBold() ? 1 : 0) | (this.italic ? 2 : 0) | (this.underline != 0 ? 4 : 0) | (this.strikeout ? 8 : 0);
    }

    /** The caps of a text run: 0 none, 1 all caps, 2 small caps. */
    public int getCapsType() {
        return this.capsType;
    }

    /** The baseline shift of a text run, in thousandths of a percent of the size. */
    public int getEscapement() {
        return this.escapement;
    }

    public int getBaselineShift() {
        return this.escapement;
    }

    public boolean hasShadow() {
        return this.shadow;
    }

    public boolean hasGlow() {
        return this.glow;
    }

    public boolean hasSoftEdge() {
        return this.softEdge;
    }

    /** The size of the shadow or glow, in points. */
    public double getEffectSize() {
        return this.effectSize;
    }

    /** A key that fonts with the same look share. */
    public String getKey() {
        // The key uses the resolved colour from getColor. Caps, escapement, character set, family
        // and effects are left out, so fonts differing only there share a key.
        return this.fontName + '|' + this.size + '|' + getStyle() + '|' + this.underline + '|' + this.script + '|'
                + getColor().toArgb() + '|' + this.weight;
    }

    public String getFontKey() {
        return getKey();
    }

    @Override
    public boolean n() {
        return isSuperscript();
    }

    @Override
    public boolean o() {
        return isSubscript();
    }

    @Override
    public double m() {
        // The escapement is passed through unscaled, in the same units as getEscapement.
        return getEscapement();
    }

    @Override
    public int j() {
        return getUnderline();
    }

    @Override
    public int h() {
        return getCapsType();
    }
}
