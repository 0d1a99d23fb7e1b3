package com.aspose.gridweb;

/**
 * Lays out the text runs of a cell with its style, width and wrapping.
 */
public class LayoutEngine {
}
