package com.aspose.gridweb;

/**
 * The shapes a connector links: the indexes of its first and second shape in the collection, -1 for none.
 */
public class ShapeLinks {
    int firstIndex = -1;
    int secondIndex = -1;
}
