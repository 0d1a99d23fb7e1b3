package com.aspose.gridweb;

/**
 * The data of an image: bytes, type and size.
 */
public class ImageData {
}
