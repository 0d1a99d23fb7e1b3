package com.aspose.gridweb;

/**
 * A text element of a chart.
 */
public class TextElement extends StyleBase2 {
}
