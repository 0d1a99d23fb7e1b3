package com.aspose.gridweb;

/**
 * The record that starts a block of cell records in a worksheet stream.
 */
public class CellBlockRecord {
}
