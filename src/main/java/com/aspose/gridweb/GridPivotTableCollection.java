package com.aspose.gridweb;

/**
 * The pivot tables of a grid worksheet.
 */
public class GridPivotTableCollection {
}
