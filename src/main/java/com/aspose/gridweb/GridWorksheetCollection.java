package com.aspose.gridweb;

/**
 * The worksheets of the grid.
 */
public class GridWorksheetCollection {
}
