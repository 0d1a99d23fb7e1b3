package com.aspose.gridweb;

/**
 * A row block record that a worksheet record writer writes.
 */
public class RowBlockRecord {
}
