package com.aspose.gridweb;

/**
 * The properties of a differential format record as the chart and sheet readers read them: the style they make
 * (with its font), whether the record is a header's, the property items and their count, and the reference a
 * conditional format record names.
 */
public class ArrayRange {
    final XfStyle style;
    boolean headerFlag;
    Object[] items;
    int count;
    Object reference;

    public ArrayRange(FontTable workbook) {
        // Each record gets its own style built on the workbook's font table; getFont reads that
        // style's font.
        this.style = new XfStyle(workbook);
    }

    /** The font of the style. */
    FontInfo getFont() {
        return style.getFont();
    }
}
