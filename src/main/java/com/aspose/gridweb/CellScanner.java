package com.aspose.gridweb;

/**
 * Scans the cells of a sheet.
 */
public class CellScanner {
}
