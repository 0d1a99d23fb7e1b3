package com.aspose.gridweb;

/**
 * A list of cell ranges of a sheet.
 */
public class RangeList {
}
