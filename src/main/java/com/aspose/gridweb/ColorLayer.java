package com.aspose.gridweb;

/**
 * A colour transform layer of an image fill.
 */
public class ColorLayer {
}
