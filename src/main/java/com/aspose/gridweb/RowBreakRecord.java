package com.aspose.gridweb;

/**
 * A row break record that a worksheet record writer writes.
 */
public class RowBreakRecord {
}
