package com.aspose.gridweb;

/**
 * A chart series: type, points, marker, border and axis group.
 */
public class Series {
}
