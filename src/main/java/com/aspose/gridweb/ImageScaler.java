package com.aspose.gridweb;

/**
 * Scales images.
 */
public class ImageScaler {
}
