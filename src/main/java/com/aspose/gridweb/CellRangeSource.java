package com.aspose.gridweb;

/**
 * The cell range a pivot table reads its source data from.
 */
public class CellRangeSource {
}
