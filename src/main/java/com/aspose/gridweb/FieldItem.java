package com.aspose.gridweb;

/**
 * An item of a pivot field in the grid.
 */
public class FieldItem {
}
