package com.aspose.gridweb;

/**
 * Loads and saves the state of the grid's sheets.
 */
public class SheetStateLoader {
}
