package com.aspose.gridweb;

/**
 * Gives the metrics of the screen.
 */
public final class ScreenMetrics {
}
