package com.aspose.gridweb;

/**
 * A row height record that a worksheet record writer writes.
 */
public class RowHeightRecord {
}
