package com.aspose.gridweb;

/**
 * Looks up styles.
 */
public final class StyleLookup {
}
