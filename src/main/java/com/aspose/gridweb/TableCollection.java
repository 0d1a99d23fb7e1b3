package com.aspose.gridweb;

/**
 * The tables of a sheet as the sheet's edits see them: which cells they cover, and how inserted and deleted
 * rows, columns and ranges move them.
 */
public class TableCollection {
    private final SheetTables tables;

    public TableCollection(SheetTables tables) {
        this.tables = tables;
    }

    public int getCount() {
        return tables.getCount();
    }

    /** The table at an index (as structured references store it), or null when there is none. */
    public SheetTable get(int index) {
        // An index out of range gives null instead of throwing.
        return index >= 0 && index < tables.getCount() ? tables.get(index) : null;
    }

    /** The table of a name (ignoring case), or null. */
    public SheetTable findByName(String name) {
        for (int i = 0; i < tables.getCount(); i++) {
            if (tables.get(i).getName().equalsIgnoreCase(name)) {
                return tables.get(i);
            }
        }
        return null;
    }

    public SheetTable findByDisplayName(String name) {
        for (int i = 0; i < tables.getCount(); i++) {
            String display = tables.get(i).getDisplayName();
            // Tables without a display name are skipped.
            if (display != null && display.equalsIgnoreCase(name)) {
                return tables.get(i);
            }
        }
        return null;
    }

    public boolean containsCell(int row, int column) {
        for (int i = 0; i < tables.getCount(); i++) {
            SheetTable t = tables.get(i);
            // Both the start and end bounds count as inside the table.
            if (row >= t.getStartRow() && row <= t.getEndRow() && column >= t.getStartCol()
                    && column <= t.getEndCol()) {
                return true;
            }
        }
        return false;
    }

    /** Removes the tables inside a deleted range; those below it (up) or right of it close the gap. */
    public void delete(CellArea range, boolean up) {
        // Walks backwards so that removeAt does not skip the table after a removed one.
        for (int i = tables.getCount() - 1; i >= 0; i--) {
            SheetTable t = tables.get(i);
            // Only tables wholly inside the range are removed; tables that overlap it partly stay
            // where they are.
            if (t.getStartRow() >= range.firstRow && t.getEndRow() <= range.lastRow
                    && t.getStartCol() >= range.firstColumn && t.getEndCol() <= range.lastColumn) {
                tables.removeAt(i);
            } else if (up && t.getStartRow() > range.lastRow && t.getStartCol() >= range.firstColumn
                    && t.getEndCol() <= range.lastColumn) {
                move(t, -range.getRowCount(), 0);
            } else if (!up && t.getStartCol() > range.lastColumn && t.getStartRow() >= range.firstRow
                    && t.getEndRow() <= range.lastRow) {
                move(t, 0, -range.getColumnCount());
            }
        }
    }

    /** Moves the tables below a range inserted (down) or right of it by count rows or columns. */
    public void insert(int count, CellArea range, boolean down) {
        // Walks forwards, which is fine because nothing is removed here.
        for (int i = 0; i < tables.getCount(); i++) {
            SheetTable t = tables.get(i);
            // A table starting on the range's first row moves as well (>=).
            if (down && t.getStartRow() >= range.firstRow && t.getStartCol() >= range.firstColumn
                    && t.getEndCol() <= range.lastColumn) {
                move(t, count, 0);
            } else if (!down && t.getStartCol() >= range.firstColumn && t.getStartRow() >= range.firstRow
                    && t.getEndRow() <= range.lastRow) {
                move(t, 0, count);
            }
        }
    }

    private static void move(SheetTable t, int rows, int columns) {
        t.setStartRow(t.getStartRow() + rows);
        t.setEndRow(t.getEndRow() + rows);
        t.setStartCol(t.getStartCol() + columns);
        t.setEndCol(t.getEndCol() + columns);
    }

    /** Lets the visitor update the formulas of the tables' columns (calculated and totals row formulas). */
    public void accept(RecordVisitor visitor) {
        for (int i = 0; i < tables.getCount(); i++) {
            for (Column column : tables.get(i).getCells()) {
                // getData is read only when update reports a change.
                if (column.formulaData != null && visitor.update(column.formulaData, 0, -1)) {
                    column.formulaData = visitor.getData();
                }
                if (column.totalsRowFormula != null && visitor.update(column.totalsRowFormula, 0, -1)) {
                    column.totalsRowFormula = visitor.getData();
                }
                // Checked after each column, so both formulas of the current column are visited
                // before stopping.
                if (visitor.isDone()) {
                    return;
                }
            }
        }
    }

    /** Copies the tables of count rows from a source row to a target row. */
    public void copyRows(TableCollection source, int sourceRow, int targetRow, int count, CopyOptions options) {
        // Whole rows, columns 0 to 16383. For example, sourceRow 5 with count 3 covers rows 5 to
        // 7.
        tables.copy(source.tables, CellArea.create(sourceRow, 0, sourceRow + count - 1, 16383),
                CellArea.create(targetRow, 0, targetRow + count - 1, 16383), options);
    }

    /** Copies the tables of count columns from a source column to a target column. */
    public void copyColumns(TableCollection source, int sourceColumn, int targetColumn, int count,
            CopyOptions options, boolean keepNames) {
        // Whole columns, rows 0 to 1048575.
        tables.copy(source.tables, CellArea.create(0, sourceColumn, 1048575, sourceColumn + count - 1),
                CellArea.create(0, targetColumn, 1048575, targetColumn + count - 1), options);
    }
}
