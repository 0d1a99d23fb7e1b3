package com.aspose.gridweb;

/**
 * Orders cell ranges.
 */
public class CellRangeComparator {
}
