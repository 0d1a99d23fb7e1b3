package com.aspose.gridweb;

/**
 * Adjusts the shading of colours of pie slices.
 */
public final class ColorShading {
}
