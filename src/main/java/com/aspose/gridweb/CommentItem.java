package com.aspose.gridweb;

/**
 * A comment of a sheet with the cell it belongs to and the last column its box reaches.
 */
public class CommentItem {
    private int row;
    private int column;
    private int lastColumn;

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getLastColumn() {
        return lastColumn;
    }

    public void setLastColumn(int value) {
        lastColumn = value;
    }
}
