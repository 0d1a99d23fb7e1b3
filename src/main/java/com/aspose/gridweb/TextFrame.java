package com.aspose.gridweb;

/**
 * A text frame of a chart.
 */
public class TextFrame {
}
