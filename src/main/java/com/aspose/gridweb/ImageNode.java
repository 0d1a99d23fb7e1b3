package com.aspose.gridweb;

/**
 * A list box drawing object.
 */
public class ImageNode extends DrawingObject {
}
