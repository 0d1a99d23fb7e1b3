package com.aspose.gridweb;

/**
 * A number cell record that a worksheet record writer writes.
 */
public class DoubleRecord {
}
