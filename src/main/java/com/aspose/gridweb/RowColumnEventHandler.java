package com.aspose.gridweb;

/**
 * The handler of a row or column event of the grid.
 */
public class RowColumnEventHandler {
}
