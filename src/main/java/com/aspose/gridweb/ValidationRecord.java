package com.aspose.gridweb;

/**
 * A validation record that a worksheet record writer writes.
 */
public class ValidationRecord {
}
