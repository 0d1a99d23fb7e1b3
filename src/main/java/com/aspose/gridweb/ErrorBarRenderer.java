package com.aspose.gridweb;

/**
 * Draws the error bars of chart series.
 */
public final class ErrorBarRenderer {
}
