package com.aspose.gridweb;

/**
 * A cell format record that a worksheet record writer writes.
 */
public class CellFormatRecord {
}
