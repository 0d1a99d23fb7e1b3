package com.aspose.gridweb;

/**
 * A range of cells given by its first and last rows and columns.
 */
public class CellRange {
}
