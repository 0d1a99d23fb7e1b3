package com.aspose.gridweb;

/**
 * A blank cell record that a worksheet record writer writes.
 */
public class BlankCellRecord {
}
