package com.aspose.gridweb;

/**
 * A media drawing object.
 */
public class MediaShape extends DrawingObject {
}
