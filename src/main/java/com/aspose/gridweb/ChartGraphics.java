package com.aspose.gridweb;

/**
 * The graphics that a chart is drawn with.
 */
public class ChartGraphics {
}
