package com.aspose.gridweb;

/**
 * A group drawing object: children, shapes, coordinates and flips.
 */
public class ContainerNode extends DrawingObject {
}
