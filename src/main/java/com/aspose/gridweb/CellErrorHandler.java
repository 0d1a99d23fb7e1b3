package com.aspose.gridweb;

/**
 * The handler of a cell error event of the grid.
 */
public class CellErrorHandler {
}
