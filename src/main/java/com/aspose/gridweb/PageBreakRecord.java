package com.aspose.gridweb;

/**
 * A page break record that a worksheet record writer writes.
 */
public class PageBreakRecord {
}
