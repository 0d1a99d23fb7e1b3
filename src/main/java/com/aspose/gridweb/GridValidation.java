package com.aspose.gridweb;

/**
 * A validation of grid cells.
 */
public class GridValidation {
}
