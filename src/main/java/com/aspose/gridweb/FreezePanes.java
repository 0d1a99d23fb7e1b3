package com.aspose.gridweb;

/**
 * The frozen panes of a grid worksheet as the grid renders them: the first row and column that scroll,
 * and how many rows and columns above and left of them stay frozen.
 */
public class FreezePanes {
    private final int row;
    private final int column;
    private final int rowSpan;
    private final int columnSpan;

    public FreezePanes(int row, int column, int rowSpan, int columnSpan) {
        this.row = row;
        this.column = column;
        this.rowSpan = rowSpan;
        this.columnSpan = columnSpan;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public int getColumnSpan() {
        return columnSpan;
    }

    /**
     * The first row that pages: the frozen rows above it are shown on every page.
     */
    public int getFirstRow() {
        return row;
    }
}
