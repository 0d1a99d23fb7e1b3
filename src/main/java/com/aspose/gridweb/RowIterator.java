package com.aspose.gridweb;

/**
 * Iterates over the rows of a sheet.
 */
public class RowIterator {
}
