package com.aspose.gridweb;

/**
 * A column item that a worksheet record writer writes.
 */
public class ColumnItem {
}
