package com.aspose.gridweb;

/**
 * The geometry of a shape with its adjustments.
 */
public class ShapeGeometry {
}
