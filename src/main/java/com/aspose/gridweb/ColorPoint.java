package com.aspose.gridweb;

/**
 * A point of a colour scale: type and value.
 */
public class ColorPoint {
}
