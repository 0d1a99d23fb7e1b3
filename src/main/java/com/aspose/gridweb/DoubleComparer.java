package com.aspose.gridweb;

/**
 * Compares, rounds and measures doubles for chart and geometry bounds.
 */
public final class DoubleComparer {
}
