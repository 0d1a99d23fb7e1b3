package com.aspose.gridweb;

/**
 * A picture of the grid.
 */
public class GridPicture {
}
