package com.aspose.gridweb;

import com.aspose.gridweb.internal.util.CellNameUtil;
import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The cells of a grid worksheet, over the worksheet's cells: cells by row and column, inserting and
 * deleting rows and columns, merging, and A1 names.
 */
public class GridCells {
    private final GridWorksheet sheet;
    private final Cells cells;
    /** The cells handed out, kept on their cells when rows or columns are inserted or deleted before them. */
    private final Set<GridCell> handedOut = Collections.newSetFromMap(new WeakHashMap<>());

    GridCells(GridWorksheet sheet, Cells cells) {
        this.sheet = sheet;
        this.cells = cells;
    }

    /**
     * The cell at a row and column (made when it does not exist yet).
     */
    public GridCell get(int row, int column) {
        // the sheet's cells are CellItems (WorksheetCells makes them); SheetData declares the base type
        GridCell cell = new GridCell(sheet, (CellItem) cells.getCellForWrite(row, column));
        // Registered so that later row and column edits repoint it. The weak set drops cells that
        // nothing else still references.
        handedOut.add(cell);
        return cell;
    }

    // The port swapped names of SheetData's row and column edits: its removeColumn inserts rows (InsertRows),
    // its insertRow deletes them (DeleteRows, as autoFitRows and shiftRange use it) and its removeRow deletes
    // columns; insertColumn inserts columns.
    public void insertRow(int row) {
        cells.removeColumn(row);
        move(row, 1, true);
    }

    public void insertColumn(int column) {
        cells.insertColumn(column);
        move(column, 1, false);
    }

    public void deleteRow(int row) {
        cells.insertRow(row);
        move(row + 1, -1, true);
    }

    public void deleteColumn(int column) {
        cells.removeRow(column);
        move(column + 1, -1, false);
    }

    /**
     * Points the cells handed out from a row (or column) on at their cells' new places, count rows (or
     * columns) on.
     */
    private void move(int from, int count, boolean rows) {
        for (GridCell cell : handedOut) {
            int row = cell.getRow();
            int column = cell.getColumn();
            // Runs after the sheet's cells have shifted. Inserting at row 3 points a cell on row 5
            // at row 6. Deleting row 3 moves from row 4 on, so a cell on row 4 goes to row 3, and
            // cells on row 3 itself are not repointed.
            if ((rows ? row : column) >= from) {
                cell.item = (CellItem) cells.getCellForWrite(rows ? row + count : row, rows ? column : column + count);
            }
        }
    }

    /**
     * Merges the cells of an area given by its first row and column and its numbers of rows and columns.
     */
    public void merge(int firstRow, int firstColumn, int rows, int columns) {
        // Counts become inclusive last indexes: merge(2, 1, 3, 2) covers rows 2 to 4 and columns 1
        // to 2.
        cells.mergeRegion(firstRow, firstColumn, firstRow + rows - 1, firstColumn + columns - 1);
    }

    /**
     * The index of the last row with a cell, -1 when there is none.
     */
    public int getMaxRow() {
        return cells.getMaxRowIndex();
    }

    /**
     * The index of the last column with a value, -1 when there is none.
     */
    public int getMaxColumn() {
        return cells.getLastColumnIndex();
    }

    /**
     * The rows of the sheet up to the last one with a cell.
     */
    public List<GridRow> getRows() {
        // A live view: each get builds a new GridRow, and the size is read again on every call.
        return new AbstractList<GridRow>() {
            @Override
            public GridRow get(int index) {
                return new GridRow(cells.getRow(index));
            }

            @Override
            public int size() {
                // With no cells the last index is -1, so the list is empty.
                return getMaxRow() + 1;
            }
        };
    }

    /**
     * The A1 name of a cell, e.g. "C5" for row 4, column 2.
     */
    public static String cellIndexToName(int row, int column) {
        return CellNameUtil.cellIndexToName(row, column);
    }
}
