package com.aspose.gridweb;

/**
 * The text properties of a shape in a revision record: the property items and their count.
 */
public class ShapeTextRecord {
    Object[] items;
    int count;
}
