package com.aspose.gridweb;

/**
 * A set of rows over a cell table of its own, such as the buffer the sorter moves rows into.
 */
public class RowCollection extends WorksheetCells {
    public RowCollection(SheetData sheet, CellTable table) {
        super(sheet, table);
    }

    /** Adds the record of a row with room for the given number of cells. */
    public Row addRow(int rowIndex, int cellCount) {
        // cellCount gives the room the record starts with.
        return findRow(rowIndex, cellCount);
    }

    public Row getRow(int rowIndex, boolean existingOnly, boolean fill, boolean resize) {
        return fetchRowWith(rowIndex, existingOnly, fill, resize);
    }

    public int getCount() {
        return getRowCount();
    }

    public int size() {
        return getRowCount();
    }

    /** Lets a visitor update the formula tokens of the rows' formula cells. */
    public void accept(RecordVisitor visitor) {
        IndexIterator rows = cellTable.iterateAll();
        for (int r = rows.next(); r >= 0; r = rows.next()) {
            CellTableRow row = cellTable.getRowData(r);
            for (int p = 0; p < row.getCount(); p++) {
                // Only type 5 records hold formula tokens.
                if (row.getType(p) != 5) {
                    continue;
                }
                BinaryValue value = row.values.get(row.getValueKey(p));
                if (value != null && value.formula != null) {
                    // The visitor's bytes replace the formula only when update reports a change.
                    if (visitor.update(value.formula, 0, -1)) {
                        value.formula = visitor.getData();
                    }
                    // Once the visitor is done, the remaining rows are not visited.
                    if (visitor.isDone()) {
                        return;
                    }
                }
            }
        }
    }
}
