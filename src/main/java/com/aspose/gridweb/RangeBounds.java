package com.aspose.gridweb;

/**
 * The bounds of a cell range.
 */
public class RangeBounds {
}
