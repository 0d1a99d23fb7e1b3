package com.aspose.gridweb;

/**
 * The horizontal and vertical alignment, direction and orientation of text in a layout.
 */
public class Alignment {
}
