package com.aspose.gridweb;

/**
 * Shifts the cells of a range.
 */
public final class CellShifter {
}
