package com.aspose.gridweb;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Makes the Row views of a sheet's row records, keeping the last ones made (up to a capacity) so that
 * repeated requests for a row get the same view.
 */
public class RowFactory {
    final SheetData sheet;
    final WorksheetCells cells;
    private final int capacity;
    private final LinkedHashMap<Integer, Row> rows = new LinkedHashMap<>(16, 0.75f, true);
    private ColumnList strings;

    RowFactory(SheetData sheet, WorksheetCells cells, int capacity) {
        this.sheet = sheet;
        this.cells = cells;
        this.capacity = Math.max(1, capacity);
    }

    /** Has the rows made from now on keep their strings in the given table. */
    public void addListener(ColumnList strings) {
        this.strings = strings;
        for (Row row : rows.values()) {
            row.data.strings = strings;
        }
    }

    /** The position of a row index in the table (negative when the row has no record). */
    public int findIndex(int rowIndex) {
        return cells.cellTable.indexOf(rowIndex);
    }

    /** The kept view of a row index, or null. */
    public Row get(int rowIndex) {
        return rows.get(rowIndex);
    }

    /** The view of the row record at a position. */
    public Row createRow(int position, boolean fill) {
        int rowIndex = cells.cellTable.getRowIndex(position);
        Row row = rows.get(rowIndex);
        if (row != null) {
            row.refresh();
            return row;
        }
        row = new Row(sheet, cells, cells.cellTable.getRowData(position), true);
        keep(row);
        return row;
    }

    private void keep(Row row) {
        if (strings != null) {
            row.data.strings = strings;
        }
        rows.put(row.getIndex(), row);
        if (rows.size() > capacity) {
            Iterator<Map.Entry<Integer, Row>> eldest = rows.entrySet().iterator();
            eldest.next();
            eldest.remove();
        }
    }

    /** The row of an index: made (with its record) if missing unless existingOnly; resize clears the
     * sheet's caches when a record is added. */
    public Row getRow(int rowIndex, boolean existingOnly, boolean fill, boolean resize) {
        int position = findIndex(rowIndex);
        if (position >= 0) {
            return createRow(position, fill);
        }
        if (existingOnly) {
            return null;
        }
        Row row = cells.getOrCreateRow(rowIndex, -position - 1, resize);
        keep(row);
        return row;
    }

    /** Forgets the kept rows (after the table changed). */
    public void reset() {
        rows.clear();
    }

    public void clear() {
        rows.clear();
        strings = null;
    }
}
