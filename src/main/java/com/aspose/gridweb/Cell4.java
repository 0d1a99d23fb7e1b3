package com.aspose.gridweb;

/**
 * A worksheet cell: row, column, value, formula and style.
 */
public class Cell4 {
}
