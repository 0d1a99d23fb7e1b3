package com.aspose.gridweb;

/**
 * A cell value of a sheet with its formulas, ranges and position.
 */
public class ColorValue {
}
