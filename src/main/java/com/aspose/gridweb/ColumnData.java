package com.aspose.gridweb;

/**
 * The data of a sheet column: index, width, style, hidden and format.
 */
public class ColumnData {
}
