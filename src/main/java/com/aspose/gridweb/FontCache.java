package com.aspose.gridweb;

/**
 * The cache of fonts for text layout.
 */
public final class FontCache {
}
