package com.aspose.gridweb;

/**
 * Resolves the fonts of SVG text.
 */
public class FontResolver {
}
