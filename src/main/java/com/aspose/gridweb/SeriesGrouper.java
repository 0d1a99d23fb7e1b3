package com.aspose.gridweb;

/**
 * Groups chart series.
 */
public class SeriesGrouper {
}
