package com.aspose.gridweb;

/**
 * A picture drawing object.
 */
public class Picture extends DrawingObject {
}
