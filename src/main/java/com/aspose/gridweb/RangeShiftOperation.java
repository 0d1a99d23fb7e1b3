package com.aspose.gridweb;

/**
 * An operation that shifts ranges.
 */
public class RangeShiftOperation {
}
