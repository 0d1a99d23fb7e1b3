package com.aspose.gridweb;

/**
 * Lays out and measures the text of a shape.
 */
public class TextLayoutEngine {
}
