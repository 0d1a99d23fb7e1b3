package com.aspose.gridweb;

/**
 * The arguments of a row or column event of the grid.
 */
public class RowColumnEventArgs {
}
