package com.aspose.gridweb;

/**
 * A rectangular cell range with its first and last rows and columns.
 */
public class CellRange2 {
}
