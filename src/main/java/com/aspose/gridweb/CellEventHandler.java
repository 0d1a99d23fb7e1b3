package com.aspose.gridweb;

/**
 * The handler of a cell event of the grid.
 */
public class CellEventHandler {
}
