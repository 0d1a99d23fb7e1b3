package com.aspose.gridweb;

/**
 * A row of the grid.
 */
public class GridRow {
}
