package com.aspose.gridweb;

/**
 * Merges styles.
 */
public final class StyleMerge {
}
