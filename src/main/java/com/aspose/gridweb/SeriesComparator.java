package com.aspose.gridweb;

/**
 * Orders chart series.
 */
public class SeriesComparator {
}
