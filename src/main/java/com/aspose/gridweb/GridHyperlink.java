package com.aspose.gridweb;

/**
 * A hyperlink of the grid.
 */
public class GridHyperlink {
}
