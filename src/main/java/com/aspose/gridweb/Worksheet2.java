package com.aspose.gridweb;

/**
 * The cells of a worksheet: rows, columns and cells.
 */
public class Worksheet2 {
}
