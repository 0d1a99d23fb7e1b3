package com.aspose.gridweb;

/**
 * The handler of a sheet event of the grid (sheet added).
 */
public interface SheetEventHandler {
    void handleSheetEvent(MainWeb sender, GridWorksheet sheet);
}
