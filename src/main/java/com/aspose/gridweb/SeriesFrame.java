package com.aspose.gridweb;

/**
 * Applies and draws the frames of chart series.
 */
public final class SeriesFrame {
}
