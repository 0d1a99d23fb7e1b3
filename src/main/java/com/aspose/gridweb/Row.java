package com.aspose.gridweb;

/**
 * A row of a sheet: index, height, style and cells.
 */
public class Row {
}
