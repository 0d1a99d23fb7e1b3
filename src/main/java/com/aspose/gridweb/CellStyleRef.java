package com.aspose.gridweb;

/**
 * A reference to a cell style by its index.
 */
public class CellStyleRef {
}
