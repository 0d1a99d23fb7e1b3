package com.aspose.gridweb;

/**
 * Maps cell alignment codes to the HTML horizontal and vertical align values of the grid.
 */
public final class AlignmentStyles {
}
