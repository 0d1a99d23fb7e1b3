package com.aspose.gridweb;

/**
 * The cell whose text a row's height is measured for, with its style, as the paint list hands it to the
 * formatting of the cell's value.
 */
public class LineContext {
    final SheetData sheet;
    final int row;
    final int column;
    final Style style;
    /** Whether the cell shows the default style (no style of its own, or the Normal style). */
    final boolean defaultStyle;

    public LineContext(SheetData sheet, int row, int column, Style style, boolean defaultStyle) {
        this.sheet = sheet;
        this.row = row;
        this.column = column;
        this.style = style;
        this.defaultStyle = defaultStyle;
    }
}
