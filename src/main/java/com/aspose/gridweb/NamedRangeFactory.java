package com.aspose.gridweb;

/**
 * Makes named ranges.
 */
public final class NamedRangeFactory {
}
