package com.aspose.gridweb;

/**
 * Walks all cells of a sheet row by row (backwards if reverse), giving each as a cell object.
 */
public class CellScanner {
    private final SheetData sheet;
    private final boolean reverse;
    private final IndexIterator rows;
    private Row row;
    private IndexIterator cells;
    private int position = -1;

    /** The mask tells what each cell is read with (1 column and type, 2 style, 4 value); cells are read
     * lazily by the cell objects, so it only has to include the column. */
    public CellScanner(SheetData sheet, boolean reverse, int mask) {
        // Only the column bit is checked, because the cell objects read style and value
        // themselves.
        if ((mask & 1) == 0) {
            throw new IllegalArgumentException("The scan must read the cells' columns.");
        }
        this.sheet = sheet;
        this.reverse = reverse;
        this.rows = sheet.getCellGrid().iterate(-1, -1, reverse);
    }

    public boolean moveNext() {
        while (true) {
            // cells is null until the first row is fetched. A negative position means the row is
            // done, and the next row is fetched.
            if (cells != null) {
                position = cells.next();
                if (position >= 0) {
                    return true;
                }
            }
            int r = rows.next();
            if (r < 0) {
                return false;
            }
            row = sheet.getCellCollection().fetchRow(r, false);
            // Cells are walked in the same direction as rows, so with reverse the last cell of the
            // last row comes first.
            cells = row.data.iterate(-1, -1, reverse);
        }
    }

    /**
     * Valid only after moveNext has returned true.
     */
    public RowCell getCurrent() {
        return row.getCellAt(position);
    }
}
