package com.aspose.gridweb;

/**
 * A block of cells of a conditional format layout that gives its value.
 */
public class CellBlock {
}
