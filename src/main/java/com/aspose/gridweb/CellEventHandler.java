package com.aspose.gridweb;

/**
 * The handler of a cell event of the grid (double click, command, modified on an ajax call, client update).
 */
public interface CellEventHandler {
    void handleCellEvent(MainWeb sender, CellEventArgs e);
}
