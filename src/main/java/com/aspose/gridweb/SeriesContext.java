package com.aspose.gridweb;

/**
 * A chart series as the axis layout sees it.
 */
public class SeriesContext extends Series {
}
