package com.aspose.gridweb;

/**
 * A drawing record that a worksheet record writer writes, with its child shapes.
 */
public class DrawingRecord {
}
