package com.aspose.gridweb;

/**
 * The workbook of the grid.
 */
public class GridWorkbook {
}
