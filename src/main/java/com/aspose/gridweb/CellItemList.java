package com.aspose.gridweb;

/**
 * A list of cell items that a worksheet record writer writes.
 */
public class CellItemList {
}
