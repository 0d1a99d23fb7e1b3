package com.aspose.gridweb;

/**
 * A guide of a shape geometry.
 */
public class ShapeGuide {
}
