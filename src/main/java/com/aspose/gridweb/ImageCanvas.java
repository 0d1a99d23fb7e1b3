package com.aspose.gridweb;

/**
 * A canvas that makes an image.
 */
public class ImageCanvas {
}
