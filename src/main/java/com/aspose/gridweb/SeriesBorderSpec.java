package com.aspose.gridweb;

/**
 * The border of a chart series.
 */
public class SeriesBorderSpec {
}
