package com.aspose.gridweb;

/**
 * A cell format of the workbook's style table, with its parent named style and the font it shows.
 */
public class Style extends XfStyle {
    public Style(FontTable owner) {
        super(owner);
    }

    /** Makes this a view of the workbook style at an index. */
    public void apply(FontTable book, int index) {
        // The owner is set before copying so the copy belongs to this workbook; the index then
        // records which entry this view shows.
        this.owner = book;
        copyFrom(book.getStyles().get(index));
        this.styleIndex = index;
    }

    public void copy(Style source) {
        copyFrom(source);
    }

    /** Takes over another style as the base of this one. */
    public void setStyle(Style source) {
        copyFrom(source);
    }

    public FontTable getData() {
        return this.owner;
    }

    public int getAlignment() {
        return getHorizontalAlignment();
    }

    public BorderSet getBorderSource() {
        return getBordersOrNull();
    }

    /** The horizontal alignment that decides how text spreads into neighbouring cells (2 centre across). */
    public int getMergeMode() {
        return getHorizontalAlignment();
    }

    /** Tells whether the text of a cell with this style must be measured cell by cell. */
    public boolean isComplex() {
        int align = getHorizontalAlignment();
        // Wrapped and shrunk text and the alignments 3 and 6 cannot be measured once for a whole
        // run of cells.
        return isTextWrapped() || isShrinkToFit() || align == 3 || align == 6;
    }

    /** Tells whether the style applies only some parts over its parent style. */
    public boolean isPartial() {
        // 63 is the six low bits all set; any other value means some of those parts are not
        // applied.
        return this.applyFlags != 63;
    }

    /** The named style this format is based on, or null. */
    public Style getParent() {
        // Null whenever there is no owner.
        return this.owner == null ? null : this.owner.getNamedStyle(this.parentIndex);
    }

    /** The style's own font, or null when it takes the font of its parent. */
    public FontStyle getFontStyle() {
        // Flag 11 marks an own font; isShared is its negation, so the two must change together.
        return isSet(11) ? getFont() : null;
    }

    /** The workbook's standard font, which the display options change. */
    public FontInfo getDefaultFont() {
        return this.owner.getDefaultFont();
    }

    public FontStyle getDefaultFontStyle() {
        return this.owner.getDefaultFont();
    }

    /** Whether trailing spaces of the text take no room: text that wraps, or is justified or distributed. */
    public boolean isTrimTrailing() {
        int align = getHorizontalAlignment();
        return isTextWrapped() || align == 3 || align == 6;
    }

    /** Whether the style sets no font of its own and shows the workbook's standard font, which can change. */
    public boolean isShared() {
        return !isSet(11);
    }
}
