package com.aspose.gridweb;

/**
 * String helpers for SVG.
 */
public final class StringUtils {
}
