package com.aspose.gridweb;

/**
 * A dimension record that a worksheet record writer writes.
 */
public class DimensionRecord {
}
