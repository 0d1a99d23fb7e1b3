package com.aspose.gridweb;

/**
 * The arguments of a cell event of the grid.
 */
public class CellEventArgs {
}
