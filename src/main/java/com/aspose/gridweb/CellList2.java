package com.aspose.gridweb;

/**
 * A list of chart cells with their data points.
 */
public class CellList2 {
}
