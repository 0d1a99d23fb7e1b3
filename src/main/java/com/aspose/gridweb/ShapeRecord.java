package com.aspose.gridweb;

/**
 * A shape record that a worksheet record writer writes.
 */
public class ShapeRecord {
}
