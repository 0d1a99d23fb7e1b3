package com.aspose.gridweb;

/**
 * A group shape drawing object.
 */
public class GroupShapeNode extends DrawingObject {
}
