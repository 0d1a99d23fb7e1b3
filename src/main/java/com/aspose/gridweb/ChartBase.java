package com.aspose.gridweb;

/**
 * The base of the chart models that the chart layout builder makes.
 */
public class ChartBase {
}
