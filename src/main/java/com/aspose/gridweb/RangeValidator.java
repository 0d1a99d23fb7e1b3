package com.aspose.gridweb;

/**
 * Checks the rows of ranges.
 */
public final class RangeValidator {
}
