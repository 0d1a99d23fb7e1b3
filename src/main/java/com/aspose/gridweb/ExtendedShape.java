package com.aspose.gridweb;

/**
 * An extended drawing object.
 */
public class ExtendedShape extends DrawingObject {
}
