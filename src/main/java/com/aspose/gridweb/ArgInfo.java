package com.aspose.gridweb;

/**
 * A cell value record as read from or written to a sheet: type, value, style, row and column.
 */
public class ArgInfo {
}
