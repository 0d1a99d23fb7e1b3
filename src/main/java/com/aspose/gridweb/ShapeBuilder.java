package com.aspose.gridweb;

/**
 * Builds the shapes, groups and paths of charts and SVG.
 */
public class ShapeBuilder {
}
