package com.aspose.gridweb;

/**
 * The paints of cells.
 */
public class PaintList {
}
