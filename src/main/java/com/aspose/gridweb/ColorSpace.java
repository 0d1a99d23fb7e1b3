package com.aspose.gridweb;

/**
 * An image format of the renderer (emf, bmp, png, gif, jpeg, tiff).
 */
public class ColorSpace {
}
