package com.aspose.gridweb;

/**
 * The internal header record that a worksheet record writer writes.
 */
public class InternalHeaderRecord {
}
