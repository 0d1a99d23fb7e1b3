package com.aspose.gridweb;

/**
 * The handler of a custom command of the grid: receives the command of the button clicked.
 */
public interface CustomCommandEventHandler {
    void handleCellEvent(MainWeb sender, String command);
}
