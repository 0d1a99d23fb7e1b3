package com.aspose.gridweb;

/**
 * The properties of a shape that a worksheet record writer writes.
 */
public class ShapeProperties {
}
