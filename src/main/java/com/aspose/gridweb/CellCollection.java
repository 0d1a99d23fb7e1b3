package com.aspose.gridweb;

/**
 * A collection of chart series and categories that the chart layout walks.
 */
public class CellCollection extends ChartElementCollection {
}
