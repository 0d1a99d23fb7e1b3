package com.aspose.gridweb;

/**
 * The cells of a sheet as the HTML sheet state reads them (the sheet's {@link SheetData}): the column widths
 * and store, the used rows, the auto filter regions, the page the sheet prints on and cell styles.
 */
public class HtmlSheetCells extends WorksheetState {
    /** The widths of the columns as the HTML export measures them. */
    final ColumnIndex columnWidths;

    HtmlSheetCells(Worksheet sheet) {
        super(sheet);
        columnWidths = new LinearColumnIndex(this);
    }

    /** The row cache and rows of the sheet. */
    public WorksheetCells getWorksheetCells() {
        return getCellCollection();
    }

    /** The used area of the sheet as a page. */
    public PageInfo getPageInfo() {
        // Negative last indexes, as an unused sheet can have, are raised to 0, so the page is at
        // least A1.
        return new PageInfo(CellRange.of(0, 0, Math.max(0, getLastUsedRow()), Math.max(0, getLastColumnIndex())), this);
    }

    /** The style index a cell is shown with: its own, else its row's, else its column's. */
    public int getStyleIndexAt(int row, int column) {
        CellItem cell = (CellItem) getCellIfExists(row, column);
        if (cell != null) {
            return cell.resolveStyleIndex();
        }
        Row r = getRowIfExists(row);
        // A row style of -1 means none, so the column's style is used.
        int rowStyle = r == null ? -1 : r.getStyleIndex();
        return rowStyle > -1 ? rowStyle : getColumnStyle(column);
    }
}
