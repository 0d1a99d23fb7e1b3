package com.aspose.gridweb;

/**
 * A button drawing object.
 */
public class SpanNode extends DrawingObject {
}
