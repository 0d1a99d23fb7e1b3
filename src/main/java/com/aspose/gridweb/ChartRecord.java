package com.aspose.gridweb;

/**
 * A chart record that a worksheet record writer writes.
 */
public class ChartRecord {
}
