package com.aspose.gridweb;

/**
 * A holder of a chart series value with its parent and format.
 */
public class SeriesHolder {
}
