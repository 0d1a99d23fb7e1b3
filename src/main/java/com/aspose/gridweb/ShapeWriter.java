package com.aspose.gridweb;

/**
 * Writes shapes.
 */
public class ShapeWriter {
}
