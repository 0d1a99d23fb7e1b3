package com.aspose.gridweb;

/**
 * A group drawing object.
 */
public class ShapeGroup extends DrawingObject {
}
