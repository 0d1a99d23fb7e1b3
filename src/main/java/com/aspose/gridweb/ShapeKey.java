package com.aspose.gridweb;

/**
 * The key of a shape.
 */
public class ShapeKey {
}
