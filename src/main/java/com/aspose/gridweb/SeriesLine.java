package com.aspose.gridweb;

/**
 * A series line of a chart.
 */
public class SeriesLine {
}
