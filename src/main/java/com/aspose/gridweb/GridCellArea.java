package com.aspose.gridweb;

/**
 * An area of grid cells.
 */
public class GridCellArea {
}
