package com.aspose.gridweb;

/**
 * The styles of a sheet's columns over a range of columns, read once from its column records: what the cells of a
 * column show when they have no style of their own.
 */
public class RecordBuffer implements StyleSource {
    private static final int MAX_COLUMN = 16383;
    private static final int DEFAULT_STYLE = 15;

    private final int firstColumn;
    private final int[] styles;
    private final boolean empty;

    /** Reads the column styles from the first to the last column (-1: from the first, to the last of the sheet). */
    RecordBuffer(SheetData sheet, int firstColumn, int lastColumn) {
        this.firstColumn = Math.max(0, firstColumn);
        int last = lastColumn < 0 ? MAX_COLUMN : Math.min(lastColumn, MAX_COLUMN);
        this.styles = new int[Math.max(0, last - this.firstColumn + 1)];
        boolean none = true;
        for (int i = 0; i < styles.length; i++) {
            styles[i] = sheet.getColumnStyle(this.firstColumn + i);
            none &= styles[i] < 0 || styles[i] == DEFAULT_STYLE;
        }
        this.empty = none;
    }

    /** The column's own style index, or -1 when it has none (or is outside the range). */
    @Override
    public int getStyleIndex(int column) {
        int i = column - firstColumn;
        return i >= 0 && i < styles.length ? styles[i] : -1;
    }

    /** The style index the cells of the column show: its own, else the default format (15). */
    int getStyle(int column) {
        int style = getStyleIndex(column);
        return style < 0 ? DEFAULT_STYLE : style;
    }

    /** Whether no column of the range has a style other than the default. */
    boolean isEmpty() {
        return empty;
    }
}
