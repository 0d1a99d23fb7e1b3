package com.aspose.gridweb;

/**
 * A visitor of the cells of the cell table, given each row with the position of a cell in it; it returns true to
 * stop the search at that cell.
 */
public interface Visitor {
    boolean visit(CellTableRow row, int position);

    /** Rows of the table are CellTableRow rows; any other row has nothing to visit. */
    default boolean visit(RowData row, int position) {
        // A row of any other type returns false, so the search goes on past it. The cast runs only
        // for a CellTableRow.
        return row instanceof CellTableRow && visit((CellTableRow) row, position);
    }
}
