package com.aspose.gridweb;

/**
 * A drawing object in a single cell.
 */
public class SingleCellShape extends DrawingObject {
}
