package com.aspose.gridweb;

/**
 * A theme colour override of a chart.
 */
public class ThemeColorOverride {
}
