package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The tables (list objects) of a sheet, each a {@link SheetTable} over a range of cells; they move with the
 * rows and are copied with the cells they lie in.
 */
public class SheetTables implements Iterable<SheetTable> {
    private final Worksheet sheet;
    private final ArrayList<SheetTable> items = new ArrayList<>();
    private int[][] saved;

    public SheetTables(Worksheet sheet) {
        this.sheet = sheet;
    }

    /** The sheet the tables belong to (every sheet of a workbook is a SheetContext). */
    public SheetContext getContext() {
        return (SheetContext) sheet;
    }

    public SheetTable get(int index) {
        return items.get(index);
    }

    @Override
    public java.util.Iterator<SheetTable> iterator() {
        return items.iterator();
    }

    public int getCount() {
        return items.size();
    }

    public int size() {
        return items.size();
    }

    public void removeAt(int index) {
        items.remove(index);
    }

    public void clear() {
        items.clear();
    }

    void add(SheetTable table) {
        items.add(table);
    }

    /** Removes the tables that overlap a range. */
    public void removeRange(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        CellRange range = CellRange.of(firstRow, firstColumn, lastRow, lastColumn);
        items.removeIf(t -> t.overlapsRange(range));
    }

    /** Moves the tables at or below a row by count rows (removing those inside deleted rows), within the
     * columns given (-1: all). */
    public void shiftRows(int row, int count, int firstColumn, int lastColumn) {
        // Walks backwards so that removing a table by index doesn't skip the next one.
        for (int i = items.size() - 1; i >= 0; i--) {
            SheetTable t = items.get(i);
            // Tables starting above the row stay put; with a column span, only tables lying wholly
            // inside it move.
            if (t.getStartRow() < row || firstColumn >= 0 && (t.getStartCol() < firstColumn
                    || t.getEndCol() > lastColumn)) {
                continue;
            }
            // A negative count deletes rows row to row-count-1; for example, row 5 and count -3
            // delete rows 5 to 7, so a table ending at 7 goes.
            if (count < 0 && t.getEndRow() < row - count) {
                items.remove(i);
                continue;
            }
            // A table cut by the deletion starts at the first row after it; for example, 6..10
            // with row 5 and count -3 becomes 5..7.
            t.setStartRow(Math.max(row, t.getStartRow() + count));
            t.setEndRow(Math.max(t.getStartRow(), t.getEndRow() + count));
        }
    }

    /** Copies the tables of another sheet that lie in a source range to the same place in a target range. */
    public void copy(SheetTables source, CellArea from, CellArea to, CopyOptions options) {
        // Offsets of the target from the source; for example, from row 2 to row 10 gives +8.
        int rows = to.firstRow - from.firstRow;
        int columns = to.firstColumn - from.firstColumn;
        // Iterates a copy because the source may be this collection, which grows in the loop.
        for (SheetTable t : new ArrayList<>(source.items)) {
            // Only tables lying wholly inside the source range are copied.
            if (t.getStartRow() < from.firstRow || t.getEndRow() > from.lastRow || t.getStartCol() < from.firstColumn
                    || t.getEndCol() > from.lastColumn) {
                continue;
            }
            SheetTable copy = new SheetTable(this);
            copy.copyFrom(t, options);
            copy.setStartRow(t.getStartRow() + rows);
            copy.setEndRow(t.getEndRow() + rows);
            copy.setStartCol(t.getStartCol() + columns);
            copy.setEndCol(t.getEndCol() + columns);
            items.add(copy);
        }
    }

    /** Remembers the ranges of the tables (before the page renderer moves them for its pages). */
    public void saveState() {
        saved = new int[items.size()][];
        for (int i = 0; i < saved.length; i++) {
            SheetTable t = items.get(i);
            saved[i] = new int[] {t.getStartRow(), t.getStartCol(), t.getEndRow(), t.getEndCol()};
        }
    }

    /** Puts back the ranges remembered by {@link #saveState}. */
    public void applyState() {
        if (saved == null) {
            return;
        }
        // Ranges are matched by position, so tables added or removed since saving get the wrong or
        // no range.
        for (int i = 0; i < saved.length && i < items.size(); i++) {
            SheetTable t = items.get(i);
            t.setStartRow(saved[i][0]);
            t.setStartCol(saved[i][1]);
            t.setEndRow(saved[i][2]);
            t.setEndCol(saved[i][3]);
        }
        // Cleared so that a second call does nothing.
        saved = null;
    }
}
