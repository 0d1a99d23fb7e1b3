package com.aspose.gridweb;

/**
 * A visitor of the cells of the cell table, given each row with the position of a cell in it; it returns true to
 * stop the search at that cell.
 */
public interface Visitor {
    boolean visit(CellValue2 row, int position);

    /** Rows of the table are CellValue2 rows; any other row has nothing to visit. */
    default boolean visit(RowData row, int position) {
        return row instanceof CellValue2 && visit((CellValue2) row, position);
    }
}
