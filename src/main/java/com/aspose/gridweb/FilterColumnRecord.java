package com.aspose.gridweb;

/**
 * A filter column record that a worksheet record writer writes.
 */
public class FilterColumnRecord {
}
