package com.aspose.gridweb;

import java.util.HashMap;

/**
 * Works out the style each cell of a sheet is shown with, row by row: load a row, then each of its cells,
 * then apply; the style is left in {@link #style}.
 */
public class CopyRequest {
    private final SheetCellData sheet;
    private final HashMap<Integer, Style> styles = new HashMap<>();
    private int rowCode = -1;
    private ArgInfo cell;
    public Style style;

    public CopyRequest(SheetCellData sheet) {
        this.sheet = sheet;
    }

    public void loadRow(CellTableRow row) {
        rowCode = Row.getRowCode(row);
        // The cache covers one row only, so the same style index gives a shared Style only within
        // that row.
        styles.clear();
    }

    public void loadCell(ArgInfo record) {
        cell = record;
    }

    /** The text the loaded cell shows with the style applied (shared-string keys are read from the strings). */
    public String getText(ColumnList strings) {
        return CellItem.formatValue(cell.getValue(), strings, style, sheet);
    }

    /** Sets the style of the loaded cell; with reuse, cells of the row with the same style index share it. */
    void apply(boolean reuse) {
        // A style index on the cell itself wins. Any value below 0 falls back to the index found
        // from the row code and the column.
        int index = cell.style > -1 ? cell.style : CellItem.getStyleIndex(sheet, rowCode, cell.column);
        Style s = reuse ? styles.get(index) : null;
        if (s == null) {
            s = sheet.getWorkbook().getStyle(index);
            // The style is stored even without reuse, so a later call with reuse in the same row
            // finds it.
            styles.put(index, s);
        }
        style = s;
    }
}
