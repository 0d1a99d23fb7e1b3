package com.aspose.gridweb;

/**
 * A print title record that a worksheet record writer writes.
 */
public class PrintTitleRecord {
}
