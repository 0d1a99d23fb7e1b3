package com.aspose.gridweb;

/**
 * A label drawing object.
 */
public class LineNode extends DrawingObject {
}
