package com.aspose.gridweb;

/**
 * A freeform drawing object.
 */
public class FreeformShape extends DrawingObject {
}
