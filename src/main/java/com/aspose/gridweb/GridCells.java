package com.aspose.gridweb;

/**
 * The cells of a grid worksheet.
 */
public class GridCells {
}
