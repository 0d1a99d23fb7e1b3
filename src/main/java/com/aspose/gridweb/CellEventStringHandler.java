package com.aspose.gridweb;

/**
 * The handler of a grid cell event that answers with a string (the value sent back for a cell clicked
 * on an ajax call).
 */
public interface CellEventStringHandler {
    String handleCellEvent(MainWeb sender, CellEventArgs e);
}
