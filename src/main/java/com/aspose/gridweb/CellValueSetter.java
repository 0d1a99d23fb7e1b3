package com.aspose.gridweb;

/**
 * Sets a number value on a cell.
 */
public final class CellValueSetter {
}
