package com.aspose.gridweb;

/**
 * The shapes of a grid worksheet.
 */
public class GridShapeCollection {
}
