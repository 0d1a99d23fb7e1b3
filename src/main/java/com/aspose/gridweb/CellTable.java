package com.aspose.gridweb;

/**
 * The table of cell rows of a sheet: row data, indexes and iteration.
 */
public class CellTable {
}
