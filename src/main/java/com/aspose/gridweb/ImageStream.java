package com.aspose.gridweb;

/**
 * The options of rendering a sheet to an image stream.
 */
public class ImageStream {
}
