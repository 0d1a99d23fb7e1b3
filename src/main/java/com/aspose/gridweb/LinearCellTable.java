package com.aspose.gridweb;

/**
 * A cell table stored in a flat list.
 */
public class LinearCellTable extends CellTable {
}
