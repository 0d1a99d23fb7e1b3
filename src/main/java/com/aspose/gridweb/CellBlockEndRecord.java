package com.aspose.gridweb;

/**
 * The record that ends a block of cell records in a worksheet stream.
 */
public class CellBlockEndRecord {
}
