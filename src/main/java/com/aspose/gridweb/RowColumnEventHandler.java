package com.aspose.gridweb;

/**
 * The handler of a row or column event of the grid (inserted, deleting, deleted, double click, filter).
 */
public interface RowColumnEventHandler {
    void handleCellEvent(MainWeb sender, RowColumnEventArgs e);
}
