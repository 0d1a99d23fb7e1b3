package com.aspose.gridweb;

/**
 * A cell record that a worksheet record writer writes.
 */
public class CellRecord {
}
