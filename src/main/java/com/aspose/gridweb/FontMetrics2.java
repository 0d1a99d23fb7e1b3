package com.aspose.gridweb;

/**
 * The metrics of a font for text layout.
 */
public class FontMetrics2 {
}
