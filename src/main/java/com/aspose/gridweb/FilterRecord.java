package com.aspose.gridweb;

/**
 * A filter record that a worksheet record writer writes.
 */
public class FilterRecord {
}
