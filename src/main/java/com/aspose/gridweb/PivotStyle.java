package com.aspose.gridweb;

/**
 * The style of a pivot table.
 */
public class PivotStyle {
}
