package com.aspose.gridweb;

/**
 * A format index record that a worksheet record writer writes.
 */
public class XfIndexRecord {
}
