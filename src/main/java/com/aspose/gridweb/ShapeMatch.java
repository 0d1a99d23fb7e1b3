package com.aspose.gridweb;

/**
 * A match of a VML shape.
 */
public class ShapeMatch {
}
