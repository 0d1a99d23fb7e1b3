package com.aspose.gridweb;

/**
 * Makes the bitmaps and canvases that shapes and charts are drawn on.
 */
public final class BitmapFactory {
}
