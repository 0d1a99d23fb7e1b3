package com.aspose.gridweb;

/**
 * Gives the filter items of the grid.
 */
public final class FilterHelper {
}
