package com.aspose.gridweb;

/**
 * A list of cells.
 */
public class CellList {
}
