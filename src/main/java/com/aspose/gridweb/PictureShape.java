package com.aspose.gridweb;

/**
 * A picture drawing object with its image, link and formulas.
 */
public class PictureShape extends DrawingObject {
}
