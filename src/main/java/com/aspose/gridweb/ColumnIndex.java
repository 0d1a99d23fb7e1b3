package com.aspose.gridweb;

/**
 * The column widths and styles of a sheet.
 */
public class ColumnIndex {
}
