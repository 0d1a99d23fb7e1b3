package com.aspose.gridweb;

/**
 * The cells of a sheet as a worksheet record writer writes them.
 */
public class SheetCells {
}
