package com.aspose.gridweb;

/**
 * A shape with its cell range for HTML rendering.
 */
public class ShapeWrapper {
}
