package com.aspose.gridweb;

/**
 * A cell of a row: row, column, value, formula and style index.
 */
public class CellItem extends Cell4 {
}
