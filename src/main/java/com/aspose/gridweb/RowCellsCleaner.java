package com.aspose.gridweb;

/**
 * Clears columns of the cells of rows.
 */
public final class RowCellsCleaner {
}
