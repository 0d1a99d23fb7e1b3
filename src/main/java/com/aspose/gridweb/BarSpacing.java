package com.aspose.gridweb;

/**
 * Applies the gap and overlap spacing of bar and column series.
 */
public final class BarSpacing {
}
