package com.aspose.gridweb;

/**
 * The information of a VML shape.
 */
public class ShapeInfo {
}
