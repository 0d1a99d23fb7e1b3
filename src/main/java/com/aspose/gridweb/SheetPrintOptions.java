package com.aspose.gridweb;

/**
 * The print options of a sheet that the page renderer passes to the page layout: the horizontal and vertical
 * scale of its pages.
 */
public class SheetPrintOptions {
    final float[] scale = {1f, 1f};
}
