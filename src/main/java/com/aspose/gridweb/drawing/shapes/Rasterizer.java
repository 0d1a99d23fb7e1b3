package com.aspose.gridweb.drawing.shapes;

/**
 * Rasterizes SVG shapes with rendering hints.
 */
public class Rasterizer
{
}
