package com.aspose.gridweb;

/**
 * The geometry of a shape that builds its path.
 */
public class ShapeGeometry2 {
}
