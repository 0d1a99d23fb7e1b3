package com.aspose.gridweb;

/**
 * The data fields of a pivot table.
 */
public class PivotDataFieldList {
}
