package com.aspose.gridweb;

/**
 * The handler of a sheet event of the grid.
 */
public class SheetEventHandler {
}
