package com.aspose.gridweb;

/**
 * Updates the ranges of a sheet.
 */
public class RangeUpdater {
}
