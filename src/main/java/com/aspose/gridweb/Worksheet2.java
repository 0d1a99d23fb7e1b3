package com.aspose.gridweb;

/**
 * The cells of a sheet as the renderers and the auto-fit read them: the sheet's {@link SheetData}, with the
 * row and column sizes they ask for. Cells and WorksheetState are the same data under the names other
 * callers use, so Worksheet.getCells() returns this one type to all of them.
 */
public class Worksheet2 extends WorksheetState {
    Worksheet2(Worksheet sheet) {
        super(sheet);
    }

    /** The row cache and layout of the sheet's rows. */
    public WorksheetCells getRowManager() {
        return getCellCollection();
    }

    /** The sheet's columns (their widths, styles and flags). */
    public RowInfoList getColumns() {
        return getColumnStore();
    }

    public int getRowCount() {
        return getCellCollection().getRowCount();
    }

    /** The height of a row in points (0 when hidden). */
    public double getRowHeight(int row) {
        int index = getCellCollection().getRowHeightIndex(row);
        if (index < 0) {
            return isDefaultVisible() ? 0 : getStandardHeight();
        }
        return CellAddress.isHidden(getCellGrid().getAttributes(index, 0)) ? 0
                : Row.getHeight(getCellGrid(), index) / 20.0;
    }

    public int getRowPixelHeight(int row) {
        return getRowHeight(row) == 0 ? 0 : getRowHeightPixels(row);
    }

    /** The width of a column in pixels, whether or not it is hidden. */
    public int getActualColumnWidth(int column) {
        return getColumnWidthPixelsAt(column);
    }

    /** The width of a column in pixels as shown (0 when hidden). */
    public int getColumnPixelWidth(int column) {
        // hasColumnContent tells whether the column is hidden
        return hasColumnContent(column) ? 0 : getColumnWidthPixelsAt(column);
    }

    /** The width of a column in points as shown (0 when hidden). */
    public int getColumnWidth(int column) {
        return (int) Math.round(Units.toPoints(getColumnPixelWidth(column), Units.getDpi()));
    }

    /** Puts back the column index the page renderer swapped in for its pages. */
    public void restoreColumns() {
        initCellCache();
    }

    /** Puts back the default styles the page renderer swapped in for its pages. */
    public void restoreDefaultStyles() {
        initRowCache();
    }
}
