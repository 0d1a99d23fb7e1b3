package com.aspose.gridweb;

import java.util.AbstractList;
import java.util.List;

/**
 * The cells of a grid worksheet, over the worksheet's cells: cells by row and column, inserting and
 * deleting rows and columns, merging, and A1 names.
 */
public class GridCells {
    private final GridWorksheet sheet;
    private final Cells cells;

    GridCells(GridWorksheet sheet, Cells cells) {
        this.sheet = sheet;
        this.cells = cells;
    }

    /**
     * The cell at a row and column (made when it does not exist yet).
     */
    public GridCell get(int row, int column) {
        // the sheet's cells are CellItems (WorksheetCells makes them); SheetData declares the base type
        return new GridCell(sheet, (CellItem) cells.getCellForWrite(row, column));
    }

    // The port swapped names of SheetData's row and column edits: its removeColumn inserts rows (InsertRows),
    // its insertRow deletes them (DeleteRows, as autoFitRows and shiftRange use it) and its removeRow deletes
    // columns; insertColumn inserts columns.
    public void insertRow(int row) {
        cells.removeColumn(row);
    }

    public void insertColumn(int column) {
        cells.insertColumn(column);
    }

    public void deleteRow(int row) {
        cells.insertRow(row);
    }

    public void deleteColumn(int column) {
        cells.removeRow(column);
    }

    /**
     * Merges the cells of an area given by its first row and column and its numbers of rows and columns.
     */
    public void merge(int firstRow, int firstColumn, int rows, int columns) {
        cells.addFilterRange(firstRow, firstColumn, firstRow + rows - 1, firstColumn + columns - 1);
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
        return new AbstractList<GridRow>() {
            @Override
            public GridRow get(int index) {
                return new GridRow(cells.getRow(index));
            }

            @Override
            public int size() {
                return getMaxRow() + 1;
            }
        };
    }

    /**
     * The name of a column: A, B, ..., Z, AA, AB, ...
     */
    public static String columnIndexToName(int column) {
        if (column < 0) {
            throw new IllegalArgumentException("column: " + column);
        }
        StringBuilder sb = new StringBuilder();
        for (int n = column + 1; n > 0; n = (n - 1) / 26) {
            sb.insert(0, (char) ('A' + (n - 1) % 26));
        }
        return sb.toString();
    }

    /**
     * The A1 name of a cell, e.g. "C5" for row 4, column 2.
     */
    public static String cellIndexToName(int row, int column) {
        return columnIndexToName(column) + (row + 1);
    }
}
