package com.aspose.gridweb;

/**
 * The options of a chart series group.
 */
public class SeriesOptions {
}
