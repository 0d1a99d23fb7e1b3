package com.aspose.gridweb;

/**
 * A part of a VML shape.
 */
public class ShapePart {
}
