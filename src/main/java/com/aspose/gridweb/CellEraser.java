package com.aspose.gridweb;

/**
 * Erases the cells of a range.
 */
public final class CellEraser {
}
