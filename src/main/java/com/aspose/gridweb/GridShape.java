package com.aspose.gridweb;

/**
 * A shape of the grid.
 */
public class GridShape {
}
