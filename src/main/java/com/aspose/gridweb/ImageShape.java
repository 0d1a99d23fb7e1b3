package com.aspose.gridweb;

/**
 * An OLE object drawing object with its image data.
 */
public class ImageShape extends DrawingObject {
}
