package com.aspose.gridweb;

/**
 * A column of a sheet as its column record keeps it: index, width, style, outline level, collapsed, hidden
 * and whether a page break comes before it.
 */
public class PageBreak {
    final RowInfoList owner;
    int index;
    /** The width in characters of the default font's digit; negative: the sheet's default width. */
    double width = -1;
    int styleIndex = -1;
    byte level;
    boolean hidden;
    boolean collapsed;
    boolean pageBreak;

    PageBreak(RowInfoList owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public byte getOutlineLevel() {
        return level;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean value) {
        hidden = value;
    }

    public boolean hasBreak() {
        return pageBreak;
    }

    public boolean hasStyle() {
        return styleIndex > -1;
    }

    /** Whether the column has a format of its own other than the default one. */
    public boolean isFormatted() {
        return styleIndex > -1 && styleIndex != 15;
    }

    public int getStyleIndex() {
        return styleIndex;
    }

    public Style getStyle() {
        return owner.sheet.workbook.getStyle(styleIndex < 0 ? 15 : styleIndex);
    }

    /** The width in characters, or in pixels. */
    public double getWidth(boolean pixels) {
        double w = width < 0 ? owner.getDefaultWidth() : width;
        return pixels ? Math.round(w * owner.sheet.workbook.digitWidth) : w;
    }

    /** Sets the width in characters (at most 255). */
    public void setWidth(double value) {
        width = Math.min(255, Math.max(0, value));
    }
}
