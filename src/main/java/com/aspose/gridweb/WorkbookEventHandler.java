package com.aspose.gridweb;

/**
 * The handler of a workbook event of the grid (submit, save, undo, tab click, page change, ajax call).
 */
public interface WorkbookEventHandler {
    void handleCellEvent(MainWeb sender, CellEventArgs e);
}
