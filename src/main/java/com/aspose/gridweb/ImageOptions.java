package com.aspose.gridweb;

/**
 * The options of rendering an image.
 */
public class ImageOptions {
}
