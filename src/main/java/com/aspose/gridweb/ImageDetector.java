package com.aspose.gridweb;

/**
 * Tells whether an image can be resized.
 */
public final class ImageDetector {
}
