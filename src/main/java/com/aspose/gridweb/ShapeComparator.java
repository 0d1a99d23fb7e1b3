package com.aspose.gridweb;

/**
 * Orders shapes.
 */
public class ShapeComparator {
}
