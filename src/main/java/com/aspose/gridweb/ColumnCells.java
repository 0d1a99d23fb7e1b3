package com.aspose.gridweb;

/**
 * The cells of a column.
 */
public class ColumnCells {
}
