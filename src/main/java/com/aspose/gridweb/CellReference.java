package com.aspose.gridweb;

/**
 * A cell or area reference of a formula, possibly to another sheet or book.
 */
public class CellReference {
}
