package com.aspose.gridweb;

/**
 * The target of a chart series border format.
 */
public class SeriesBorderTarget {
}
