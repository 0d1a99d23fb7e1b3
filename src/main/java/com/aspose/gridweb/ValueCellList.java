package com.aspose.gridweb;

/**
 * A list of value cells.
 */
public class ValueCellList {
}
