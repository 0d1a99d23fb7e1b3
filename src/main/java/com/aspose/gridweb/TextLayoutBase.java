package com.aspose.gridweb;

/**
 * The base of text layouts: lines, widths, spacing and scales.
 */
public abstract class TextLayoutBase {
}
