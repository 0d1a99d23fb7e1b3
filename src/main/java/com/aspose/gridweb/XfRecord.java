package com.aspose.gridweb;

/**
 * A format record that a worksheet record writer writes.
 */
public class XfRecord {
}
