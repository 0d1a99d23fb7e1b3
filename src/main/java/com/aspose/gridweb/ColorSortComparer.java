package com.aspose.gridweb;

/**
 * Compares cells by colour for sorting.
 */
public class ColorSortComparer extends SortComparer {
}
