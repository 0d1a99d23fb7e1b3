package com.aspose.gridweb;

/**
 * The borders of a cell (sides, diagonals and inner borders).
 */
public class BorderSet {
}
