package com.aspose.gridweb;

/**
 * The links between shapes.
 */
public class ShapeLinks {
}
