package com.aspose.gridweb;

/**
 * A cell of the grid: value, formula and style.
 */
public class GridCell {
}
