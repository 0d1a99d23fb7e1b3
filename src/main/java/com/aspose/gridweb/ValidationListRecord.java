package com.aspose.gridweb;

/**
 * A validation list record that a worksheet record writer writes.
 */
public class ValidationListRecord {
}
