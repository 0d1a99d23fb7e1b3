package com.aspose.gridweb;

/**
 * Default sizes of chart elements (ratio and minimum width).
 */
public final class ChartDefaults {
}
