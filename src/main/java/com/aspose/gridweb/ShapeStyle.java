package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The style of a VML shape or shape type as the loader reads it: shape type, path and its formulas and adjust
 * values, coordinate origin and size, fill and stroke settings.
 */
public class ShapeStyle {
    int shapeType = -1;
    String path;
    String adjust;
    final ArrayList formulas = new ArrayList();
    int originX;
    int originY;
    int width = 21600;
    int height = 21600;
    String filled;
    String fillColor;
    String stroked;
    String strokeColor;
    String strokeWeight;
}
