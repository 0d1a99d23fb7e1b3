package com.aspose.gridweb;

/**
 * Works out the border sizes of the grid's HTML elements.
 */
public final class BorderSizeCalculator {
}
