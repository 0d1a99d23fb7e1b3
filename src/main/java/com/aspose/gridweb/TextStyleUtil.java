package com.aspose.gridweb;

/**
 * Applies text styles.
 */
public final class TextStyleUtil {
}
