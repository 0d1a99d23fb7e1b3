package com.aspose.gridweb;

/**
 * The save options of the grid.
 */
public class GridSaveOptions {
}
