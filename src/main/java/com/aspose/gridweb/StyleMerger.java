package com.aspose.gridweb;

/**
 * Merges styles for the sorter.
 */
public final class StyleMerger {
}
