package com.aspose.gridweb;

/**
 * Checks cell, row, column and range indexes and cell names.
 */
public final class RangeChecker {
}
