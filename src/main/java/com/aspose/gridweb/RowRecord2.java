package com.aspose.gridweb;

/**
 * A row record that a worksheet record writer writes.
 */
public class RowRecord2 {
}
