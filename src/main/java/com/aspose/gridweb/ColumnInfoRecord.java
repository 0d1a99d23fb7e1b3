package com.aspose.gridweb;

/**
 * A column info record that a worksheet record writer writes.
 */
public class ColumnInfoRecord {
}
