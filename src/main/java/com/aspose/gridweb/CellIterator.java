package com.aspose.gridweb;

/**
 * Walks the cells of the rows of a sheet.
 */
public class CellIterator {
}
