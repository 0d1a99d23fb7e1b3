package com.aspose.gridweb;

/**
 * A list of chart series.
 */
public class SeriesList {
}
