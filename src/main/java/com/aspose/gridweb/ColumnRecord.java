package com.aspose.gridweb;

/**
 * A column record that a worksheet record writer writes.
 */
public class ColumnRecord {
}
