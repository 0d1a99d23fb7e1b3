package com.aspose.gridweb;

/**
 * Draws the data labels of chart series.
 */
public final class DataLabelRenderer {
}
