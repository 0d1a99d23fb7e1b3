package com.aspose.gridweb;

/**
 * The limits of the grid's rows and columns.
 */
public class GridLimits {
}
