package com.aspose.gridweb;

/**
 * Converts SVG lengths to the drawing unit.
 */
public class LengthConverter {
}
