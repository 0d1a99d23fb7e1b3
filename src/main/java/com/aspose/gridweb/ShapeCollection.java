package com.aspose.gridweb;

/**
 * A collection of shapes of a sheet.
 */
public class ShapeCollection {
}
