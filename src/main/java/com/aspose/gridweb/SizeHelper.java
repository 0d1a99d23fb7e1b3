package com.aspose.gridweb;

/**
 * Works out the sizes and offsets of the grid's rows and columns.
 */
public final class SizeHelper {
}
