package com.aspose.gridweb;

/**
 * A table record that a worksheet record writer writes.
 */
public class TableRecord {
}
