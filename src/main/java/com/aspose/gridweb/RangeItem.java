package com.aspose.gridweb;

/**
 * A point of a range.
 */
public class RangeItem {
}
