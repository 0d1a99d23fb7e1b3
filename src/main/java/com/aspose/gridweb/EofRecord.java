package com.aspose.gridweb;

/**
 * The end-of-file record that a worksheet record writer writes.
 */
public class EofRecord {
}
