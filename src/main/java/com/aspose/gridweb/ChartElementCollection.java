package com.aspose.gridweb;

/**
 * A collection of chart elements.
 */
public class ChartElementCollection {
}
