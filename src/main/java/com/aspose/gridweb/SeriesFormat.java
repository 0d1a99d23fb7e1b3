package com.aspose.gridweb;

/**
 * The format of a chart series.
 */
public class SeriesFormat {
}
