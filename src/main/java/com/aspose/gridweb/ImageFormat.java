package com.aspose.gridweb;

/**
 * The signature line settings of a VML shape.
 */
public class ImageFormat {
}
