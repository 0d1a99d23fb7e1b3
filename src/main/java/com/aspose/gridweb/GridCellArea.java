package com.aspose.gridweb;

/**
 * An area of grid cells: first and last row and column, inclusive.
 */
public class GridCellArea {
    public int StartRow;
    public int StartColumn;
    public int EndRow;
    public int EndColumn;
}
