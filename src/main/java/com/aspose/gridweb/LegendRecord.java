package com.aspose.gridweb;

/**
 * A legend record that a worksheet record writer writes.
 */
public class LegendRecord {
}
