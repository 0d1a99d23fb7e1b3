package com.aspose.gridweb;

/**
 * The end record of a cell block that carries an item and a value.
 */
public class CellBlockEndRecord2 {
}
