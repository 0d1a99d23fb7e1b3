package com.aspose.gridweb;

/**
 * A comment of a sheet with the cell it belongs to and the last column its box reaches.
 */
public class CommentItem {
    int row;
    int column;
    private int lastColumn;

    public int getRow() {
        return row;
    }

    public void setRow(int value) {
        row = value;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int value) {
        column = value;
    }

    public int getLastColumn() {
        return lastColumn;
    }

    public void setLastColumn(int value) {
        lastColumn = value;
    }
}
